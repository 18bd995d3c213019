/*
 * Interface for a download session, exposing its active flag, state code, UUID, key checks, key
 * info and request data, plus listener registration.
 */
package unnamed;

import java.util.UUID;

public interface DownloadSession {
   boolean isActive();

   void addListener(SessionListener listener);

   void removeListener(SessionListener listener);

   UUID getUuid();

   boolean matchesKey(String key);

   KeyInfo getKeyInfo();

   SchemeInitData getRequest();

   int getState();
}

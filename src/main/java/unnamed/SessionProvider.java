package unnamed;

import android.os.Looper;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Hands out DRM sessions. Sessions are acquired only while the provider is prepared
 * (prepareCount above 0) and on its playback looper; sessions acquired ahead of time are kept in
 * references.
 */
public abstract class SessionProvider {
    public int prepareCount;
    /** Set once playback starts; null before. */
    public Looper playbackLooper;
    public final Set references = Collections.newSetFromMap(new IdentityHashMap());

    /** Acquires a session for format on looper; placeholder marks a session for a placeholder. */
    public abstract DownloadSession acquireSession(Looper looper, SessionListener dispatcher, ControlPayload format, boolean placeholder);
}

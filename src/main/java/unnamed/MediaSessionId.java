/*
 * Wraps a platform LogSessionId for media metrics; the static block sets UNSET to 0 and reads
 * LogSessionId.LOG_SESSION_ID_NONE without storing it.
 */
package unnamed;

import android.media.metrics.LogSessionId;

public final class MediaSessionId {
   public static final int UNSET;
   public final LogSessionId sessionId;

   public MediaSessionId(LogSessionId sessionId) {
      this.sessionId = sessionId;
   }

   static {
      UNSET = 0;
      LogSessionId none = LogSessionId.LOG_SESSION_ID_NONE;
   }
}

/*
 * Copies a media log session id into a bundle under the key log-session-id, skipping the
 * platform's none value so an absent session leaves the bundle unchanged.
 */
package unnamed;

import android.media.metrics.LogSessionId;

public abstract class LogSessionHelper {
    public static void putLogSessionId(BundleHolder bundleHolder, LogSessionHolder logSessionHolder) {
        MediaSessionId mediaSessionId = logSessionHolder.session;
        mediaSessionId.getClass();
        LogSessionId logSessionId = mediaSessionId.sessionId;
        LogSessionId logSessionId2 = LogSessionId.LOG_SESSION_ID_NONE;
        if (PlatformHelper.isNoneLogSessionId(logSessionId)) {
            return;
        }
        bundleHolder.bundle.putString("log-session-id", logSessionId.getStringId());
    }
}

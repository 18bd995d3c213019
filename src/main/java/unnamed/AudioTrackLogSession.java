/*
 * Passes the holder's log session id on to an AudioTrack, but only when PlatformHelper says it is
 * not the none id. AudioTrack.setLogSessionId needs API 31 or higher.
 */
package unnamed;

import android.media.AudioTrack;
import android.media.metrics.LogSessionId;

public abstract class AudioTrackLogSession {

    public static void setLogSessionId(AudioTrack audioTrack, LogSessionHolder logSessionHolder) {
        LogSessionId logSessionId = logSessionHolder.session.sessionId;
        if (!PlatformHelper.isNoneLogSessionId(logSessionId)) {
            audioTrack.setLogSessionId(logSessionId);
        }
    }
}

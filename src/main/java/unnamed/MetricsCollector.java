package unnamed;

import android.content.Context;
import android.media.metrics.PlaybackSession;

/**
 * Collects the playback metrics of one media metrics session (media3's MediaMetricsListener):
 * the frame counts the decoders report, the last playback error and the data type of a failed
 * load, for the session the platform created.
 */
public final class MetricsCollector {
    public final Context context;
    public final PlaybackSession playbackSession;
    /** Frames the video decoders dropped so far. */
    public int droppedFrames;
    /** Frames the video decoders rendered so far. */
    public int playedFrames;
    /** The last playback error not yet reported, or null. */
    public PlaybackError pendingError;
    /** The data type of the last load that failed. */
    public int ioErrorType;

    public MetricsCollector(Context context, PlaybackSession playbackSession) {
        this.context = context.getApplicationContext();
        this.playbackSession = playbackSession;
    }
}

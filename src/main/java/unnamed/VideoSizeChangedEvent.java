package unnamed;

import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * A video size change sent to the listeners of a listener set. kind picks the behaviour: 0 from
 * the first constructor, whose event time is not kept, and 1 from the second.
 */
public final class VideoSizeChangedEvent implements ListenerEvent {
    public final byte kind;
    public final VideoSize videoSize;

    public VideoSizeChangedEvent(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
        this.kind = 0;
        this.videoSize = videoSize;
    }

    public VideoSizeChangedEvent(VideoSize videoSize) {
        this.kind = 1;
        this.videoSize = videoSize;
    }

    @Override
    public final void handleResult(Object event) {
        switch (this.kind) {
            case 0:
                PlaybackMetricsListener listener = (PlaybackMetricsListener) event;
                TypedCallback2 pending = listener.pendingVideoFormat;
                if (pending != null) {
                    TrackFormat current = (TrackFormat) pending.holder;
                    // only fill in the size while it is still unset
                    if (current.height == -1) {
                        // Copies videoSize.width and videoSize.height into a rebuilt TrackFormat,
                        // then replaces pendingVideoFormat while keeping pending's payload.
                        TrackFormatBuilder builder = current.buildUpon();

                        builder.width = this.videoSize.width;
                        builder.height = this.videoSize.height;

                        listener.pendingVideoFormat = new TypedCallback2(new TrackFormat(builder), (String) pending.payload, (byte) 22);
                    }
                }
                int ignored = this.videoSize.width;
                return;

            default:
                ((PlayerListener) event).onVideoSizeChanged(this.videoSize);
                return;
        }
    }
}

package unnamed;

import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * f picks the behaviour: 0 from the first constructor, whose event time is not kept, and 1 from the
 * second.
 */
public final class pu implements ListenerEvent {
    public final byte f;
    public final VideoSize g;

    public pu(AnalyticsListener.EventTime eventTime, VideoSize g) {
        this.f = 0;
        this.g = g;
    }

    public pu(VideoSize g) {
        this.f = 1;
        this.g = g;
    }

    @Override
    public final void handleResult(Object event) {
        switch (this.f) {
            case 0:
                PlaybackMetricsListener listener = (PlaybackMetricsListener) event;
                TypedCallback2 pending = listener.pendingVideoFormat;
                if (pending != null) {
                    TrackFormat current = (TrackFormat) pending.holder;
                    // only fill in the size while it is still unset
                    if (current.height == -1) {
                        // Copies g.width and g.height into a rebuilt TrackFormat, then replaces
                        // pendingVideoFormat while keeping pending's payload.
                        TrackFormatBuilder builder = current.buildUpon();

                        builder.width = this.g.width;
                        builder.height = this.g.height;

                        listener.pendingVideoFormat = new TypedCallback2(new TrackFormat(builder), (String) pending.payload, (byte) 22);
                    }
                }
                int ignored = this.g.width;
                return;

            default:
                ((PlayerListener) event).onVideoSizeChanged(this.g);
                return;
        }
    }
}

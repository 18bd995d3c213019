package unnamed;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

/**
 * When and where an analytics event happened: b is the timeline at that moment and d the media
 * period the event belongs to, null when it belongs to none.
 */
public final class w4 {
    public final Timeline b;
    public final MediaSource.MediaPeriodId d;

    public w4(Timeline timeline, MediaSource.MediaPeriodId periodId) {
        this.b = timeline;
        this.d = periodId;
    }
}

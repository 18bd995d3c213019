package unnamed;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

/**
 * Manages playback sessions; d returns the id of the session that the given media period of the
 * timeline belongs to, creating the session if needed.
 */
public interface sw {
    String d(Timeline timeline, MediaSource.MediaPeriodId periodId);
}

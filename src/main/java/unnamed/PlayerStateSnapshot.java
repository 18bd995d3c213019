package unnamed;

import androidx.media3.common.Timeline;

/** Player state snapshot whose field timeline is the current timeline. */
public final class PlayerStateSnapshot {
    public final Timeline timeline;

    public PlayerStateSnapshot(Timeline timeline) {
        this.timeline = timeline;
    }
}

package unnamed;

import androidx.media3.common.Timeline;

/** Player state snapshot whose field a is the current timeline. */
public final class qz0 {
    public final Timeline a;

    public qz0(Timeline a) {
        this.a = a;
    }
}

package unnamed;

import android.animation.ValueAnimator;

/**
 * Shows and hides a list's fast-scroll thumb by animating its alpha. state is 0 hidden, 1 fading
 * in, 2 shown and 3 fading out; ActionRunnable (kind 0x0C) starts the fade-out.
 */
public final class FadeController {
    public final ValueAnimator animator;
    public byte state;

    public FadeController(ValueAnimator animator) {
        this.animator = animator;
    }
}

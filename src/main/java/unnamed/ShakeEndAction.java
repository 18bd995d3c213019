package unnamed;

import android.view.View;

/**
 * End action of a horizontal shake. The caller moves the view 8px right; this runs the remaining
 * legs (left 8px, right 5px, left 5px, back to 0), each with the same duration. Kind 5 is used by
 * the login screen and kind 6 by the reset-password screen; the motion is the same.
 */
public final class ShakeEndAction implements Runnable {
    private static final float[] STEPS = {-8f, 5f, -5f, 0f};

    public final View view;
    public final long duration;
    public final byte kind;
    public final int step;

    public ShakeEndAction(View view, long duration, byte kind) {
        this(view, duration, kind, 0);
    }

    public ShakeEndAction(View view, long duration, byte kind, int step) {
        this.view = view;
        this.duration = duration;
        this.kind = kind;
        this.step = step;
    }

    @Override
    public void run() {
        if (step >= STEPS.length) {
            return;
        }
        android.view.ViewPropertyAnimator animator = view.animate().translationX(STEPS[step]).setDuration(duration);
        if (step + 1 < STEPS.length) {
            animator.withEndAction(new ShakeEndAction(view, duration, kind, step + 1));
        }
        animator.start();
    }
}

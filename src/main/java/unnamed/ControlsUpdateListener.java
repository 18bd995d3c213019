package unnamed;

import android.animation.ValueAnimator;

/**
 * Frame listener of the player controls' animators. Kinds 0 and 3 fade the background, center and
 * minimal controls to the animated alpha; kinds 1 and 2 slide the overflow controls in or out.
 */
public final class ControlsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PlaybackControlsController controller;
    public final byte kind;

    public ControlsUpdateListener(PlaybackControlsController controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        PlaybackControlsController c = this.controller;
        switch (kind) {
            case 1:
            case 2:
                c.applyProgress(value);
                return;
            default:
                if (c.backgroundView != null) {
                    c.backgroundView.setAlpha(value);
                }
                if (c.centerControls != null) {
                    c.centerControls.setAlpha(value);
                }
                if (c.minimalControls != null) {
                    c.minimalControls.setAlpha(value);
                }
                return;
        }
    }
}

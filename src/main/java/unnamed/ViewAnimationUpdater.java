/*
 * Applies each animation frame's float value to the holder's end icon view, as alpha in mode 0 and
 * as equal X and Y scale in any other mode.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final byte mode;
    public final AlphaHolder target;

    public ViewAnimationUpdater(AlphaHolder toggleController, byte mode) {
        this.mode = mode;
        this.target = toggleController;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        byte mode = this.mode;
        AlphaHolder holder = this.target;
        switch (mode) {
            case 0:
                // The animator must produce Float values, or this cast throws ClassCastException.
                float floatValue = (Float) animator.getAnimatedValue();
                holder.endIconView.setAlpha(floatValue);
                return;
            default:
                float floatValue2 = (Float) animator.getAnimatedValue();
                View view = holder.endIconView;
                // Scaling both axes by the same factor keeps the icon's proportions.
                view.setScaleX(floatValue2);
                view.setScaleY(floatValue2);
                return;
        }
    }
}

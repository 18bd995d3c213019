/*
 * Keeps an animated drawable's tint in line with the owner's TintState. On start it applies a
 * single color resolved from the tint list for the current state set, falling back to the list's
 * default color. On end it restores the full tint list. Both steps do nothing when tintList is
 * null.
 */
package unnamed;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

/** An animation callback that reapplies the tint when the animation starts and ends. */
public final class TintAnimationCallback extends Animatable2.AnimationCallback {

    public final AnimatedVectorState owner;

    public TintAnimationCallback(AnimatedVectorState owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Drawable drawable) {
        TintState tintState = owner.tintState;
        if (tintState.tintList != null) {
            DrawableTintUtils.setTint(
                    drawable,
                    tintState.tintList.getColorForState(tintState.stateSet, tintState.tintList.getDefaultColor()));
        }
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        TintState tintState = owner.tintState;
        if (tintState.tintList != null) {
            DrawableTintUtils.setTintList(drawable, tintState.tintList);
        }
    }
}

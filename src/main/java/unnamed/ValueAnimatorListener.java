package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.ui.ProgressRing;

/**
 * Pushes each animated value to a target chosen by mode. The target's type must match the mode, or
 * the cast throws.
 */
public final class ValueAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final byte mode;
    public final Object target;

    public ValueAnimatorListener(Object view, byte mode) {
        this.mode = mode;
        this.target = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        byte mode = this.mode;
        Object view = this.target;
        switch(mode) {
            case 0:
                ExpandableView expandableView = (ExpandableView) view;
                expandableView.scale = (Float) animator.getAnimatedValue();
                // Only seekBounds is invalidated, not the whole view.
                expandableView.invalidate(expandableView.seekBounds);
                break;
            case 1:
                ((AlphaHolder) view).endIconView.setAlpha((Float) animator.getAnimatedValue());
                break;
            case 2:
                View colorView = (View) view;
                Object animatedValue = animator.getAnimatedValue();
                // Non-Integer values, null views, and views that are neither TextView nor
                // ImageView are ignored.
                if (animatedValue instanceof Integer) {
                    int color = (Integer) animatedValue;
                    if (colorView != null) {
                        if (colorView instanceof TextView) {
                            ((TextView) colorView).setTextColor(color);
                        } else if (colorView instanceof ImageView) {
                            ((ImageView) colorView).setColorFilter(color);
                        }
                    }
                }
                break;
            case 3:
                ProgressRing ring = (ProgressRing) view;
                ring.progress = (Float) animator.getAnimatedValue();
                ring.invalidate();
                break;
            default:
                // Throws ClassCastException if the target is not an ImageView.
                View imageView = (ImageView) view;
                // Rotation is skipped while the view is not shown. Each unit of value is 9
                // degrees, so 40 gives 360.
                if (imageView.isShown()) {
                    imageView.setRotation((Float) animator.getAnimatedValue() * 9.0F);
                }
        }

    }
}

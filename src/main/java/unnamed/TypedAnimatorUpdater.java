/*
 * Applies each frame of a ValueAnimator to one of five targets chosen by type. Type 0 sets the
 * interpolation of a bottom sheet's shape drawable. Type 1 sets a scroll bar helper's thumb and
 * track alpha. Type 2 sets a dialog's dim amount, type 3 a text input layout's label expansion
 * fraction, and any other code scales a text view. The target is stored as Object and cast inside
 * its branch, so the type and target passed to the constructor must match or the first frame
 * throws ClassCastException. Every branch reads the animated value as a Float.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Animator update listener; the byte field `type` selects which target
 * receives the animated value.
 */
public final class TypedAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Codes 0 to 3 have their own branches. Every other value goes to the text view scaling
     * branch.
     */
    public final byte type;
    public final Object target;

    public TypedAnimatorUpdater(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (type) {
            case 0: {
                float value = (Float) animator.getAnimatedValue();
                MaterialShapeDrawable style;
                // The behaviour's shape drawable has no public getter, so it is read by
                // reflection.
                try {
                    // The field is looked up again on every frame. A missing or inaccessible field
                    // is rethrown unchecked, because onAnimationUpdate cannot declare checked
                    // exceptions.
                    java.lang.reflect.Field field = BottomSheetBehavior.class.getDeclaredField("materialShapeDrawable");
                    field.setAccessible(true);
                    style = (MaterialShapeDrawable) field.get(target);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                // A sheet without a shape drawable makes the frame a no-op.
                if (style != null) {
                    style.setInterpolation(value);
                }
                return;
            }
            case 1: {
                // Maps the 0 to 1 fraction onto the 0 to 255 alpha range, truncating: 0.5 gives
                // 127.5, which becomes 127.
                int value = (int) (255.0F * ((Float) animator.getAnimatedValue()));
                ScrollBarHelper helper = (ScrollBarHelper) target;
                helper.thumbDrawable.setAlpha(value);
                helper.trackDrawable.setAlpha(value);
                // Redraws the host view so the new alpha shows on this frame.
                helper.hostView.invalidate();
                return;
            }
            case 2: {
                Dialog dialog = (Dialog) target;
                try {
                    // The frame is skipped when the dialog is not showing or when isShowing itself
                    // throws.
                    if (!dialog.isShowing()) return;
                } catch (Throwable ignored) {
                    return;
                }
                Window window = dialog.getWindow();
                if (window != null) {
                    try {
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.dimAmount = (Float) animator.getAnimatedValue();
                        // The edited attributes only take effect once they are handed back to the
                        // window through setAttributes.
                        window.setAttributes(lp);
                    } catch (Throwable ignored) {
                        // dim updates are best effort
                    }
                }
                return;
            }
            case 3: {
                TextInputLayout til = (TextInputLayout) target;
                Float fraction = (Float) animator.getAnimatedValue();
                // The layout's collapsing text helper is package-private, so it is read by
                // reflection.
                try {
                    java.lang.reflect.Field field = TextInputLayout.class.getDeclaredField("collapsingTextHelper");
                    field.setAccessible(true);
                    ((CollapsingTextHelper) field.get(til)).setExpansionFraction(fraction);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
            default: {
                float value = (Float) animator.getAnimatedValue();
                // The target must be a TextView, because the cast happens before it is used as a
                // plain View.
                View view = (TextView) target;
                // Using one value for both axes keeps the view's aspect ratio during the
                // animation.
                view.setScaleX(value);
                view.setScaleY(value);
                return;
            }
        }
    }
}

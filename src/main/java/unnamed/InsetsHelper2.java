/*
 * Static pass-through helpers for WindowInsets.Builder, WindowInsetsController and
 * WindowInsetsAnimation; each one forwards its arguments to the platform call.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class InsetsHelper2 {
    public static void setInset(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }

    public static void clearAppearance(WindowInsetsController controller) {
        // The current appearance is used as the mask and 0 as the value, so one call clears every
        // flag that is set now.
        controller.setSystemBarsAppearance(0, controller.getSystemBarsAppearance());
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    /**
     * durationMillis is passed on unchanged as the animation's duration in milliseconds.
     */
    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void noop() {
    }
}

/*
 * Wraps one of three androidx interpolators, picked once by kind in the constructor, and forwards
 * every getInterpolation call to it.
 */
package unnamed;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/** One of the Material motion curves: 0 fast-out-linear-in, 1 fast-out-slow-in, 2 linear-out-slow-in. */
public final class InterpolatorPreset implements Interpolator {
    /**
     * Kind 2 is the linear-out-slow-in curve.
     */
    public static final byte DEFAULT = 2;

    public final byte kind;
    /**
     * Set only in the constructor and never replaced.
     */
    private final Interpolator curve;

    public InterpolatorPreset(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 0:
                curve = new FastOutLinearInInterpolator();
                break;
            case 1:
                curve = new FastOutSlowInInterpolator();
                break;
            // Kind 2, and any kind other than 0 or 1 (such as 5), gets linear-out-slow-in.
            default:
                curve = new LinearOutSlowInInterpolator();
                break;
        }
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}

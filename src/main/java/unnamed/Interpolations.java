/*
 * Provides shared interpolation helpers: a linear interpolator, three preset instances, and float
 * and int linear interpolation, including a clamped form that maps one range onto another.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class Interpolations {
	public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
	public static final InterpolatorPreset presetOne = new InterpolatorPreset((byte)1);
	public static final InterpolatorPreset presetZero = new InterpolatorPreset((byte)0);
	public static final InterpolatorPreset presetDefault = new InterpolatorPreset(InterpolatorPreset.DEFAULT);
	public static float lerp(float min, float max, float mix) {
		return min + mix * (max - min);
	}
	/**
	 * Returns the matching endpoint outside [min, max], so equal min and max never reach the
	 * division; e.g. (0, 100, 10, 20, 15) gives 50.
	 */
	public static float clampedLerp(float lower, float upper, float min, float max, float n) {
		if (n <= min) return lower;
		else if (n >= max) return upper;
		else return lerp(lower, upper, (n - min) / (max - min));
	}
	public static int lerpInt(float f, int x, int y) {
		return Math.round(f * (y - x)) + x;
	}
	static {
		new DecelerateInterpolator();
	}
}

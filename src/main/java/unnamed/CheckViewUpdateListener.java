/*
 * Drives a CheckView from a ValueAnimator by writing its progress and scale on every frame, then
 * asking it to redraw. Progress is placed linearly between the start and end values. The overshoot
 * only applies while the value grows.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.animation.OvershootInterpolator;

import com.galvoto.quanzi.ui.CheckView;

public final class CheckViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final CheckView view;
    public final float startValue;
    public final float endValue;
    public final OvershootInterpolator interpolator;

    public CheckViewUpdateListener(CheckView checkView, float start, float end, OvershootInterpolator interpolator) {
        this.view = checkView;
        this.startValue = start;
        this.endValue = end;
        this.interpolator = interpolator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: start 0, end 1 and p 0.5 give progress 0.5. When end is greater than start,
        // scale is the overshoot curve of p. Otherwise scale is p itself.
        float p = (Float) animation.getAnimatedValue();
        CheckView cv = view;
        float sv = startValue;
        cv.progress = sv + p * (endValue - sv);
        cv.scale = endValue > sv ? interpolator.getInterpolation(p) : p;
        // Without this call the new progress and scale would not be drawn until some other redraw
        // happens.
        cv.invalidate();
    }

}

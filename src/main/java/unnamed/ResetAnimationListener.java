package unnamed;

import android.animation.ValueAnimator;

import com.galvoto.quanzi.ui.ZoomImageView;

/**
 * Moves a ZoomImageView's matrix from the start values to the end (fitted) values as the animation
 * runs; at the end the view is no longer zoomed.
 */
public final class ResetAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ZoomImageView view;
    public final float[] start;
    public final float[] end;
    public final float[] current = new float[9];

    public ResetAnimationListener(ZoomImageView view, float[] start, float[] end) {
        this.view = view;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float f = (Float) animation.getAnimatedValue();
        for (int i = 0; i < 9; i++) {
            current[i] = start[i] + (end[i] - start[i]) * f;
        }
        view.matrix.setValues(current);
        view.setImageMatrix(view.matrix);
        if (f >= 1f) view.zoomed = false;
    }
}

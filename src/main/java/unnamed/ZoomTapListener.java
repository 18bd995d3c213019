package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galvoto.quanzi.ui.ZoomImageView;

/**
 * Taps on a ZoomImageView: a confirmed single tap runs the view's tap callback; a double tap zooms
 * to 2x at the tapped point, or animates back to the fitted state when already zoomed.
 */
public final class ZoomTapListener extends GestureDetector.SimpleOnGestureListener {
    public final ZoomImageView view;

    public ZoomTapListener(ZoomImageView view) {
        this.view = view;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        Runnable tap = view.tapListener;
        if (tap != null) tap.run();
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (view.getDrawable() == null) return true;
        if (view.zoomed || view.getCurrentScale() > 1.001f) {
            view.animateReset();
            return true;
        }
        float factor = 2f / view.getCurrentScale();
        view.matrix.postScale(factor, factor, e.getX(), e.getY());
        view.clampTranslation();
        view.setImageMatrix(view.matrix);
        view.zoomed = true;
        return true;
    }
}

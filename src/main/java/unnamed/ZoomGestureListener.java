/*
 * Applies each pinch step to the ZoomImageView's matrix around the gesture focus, keeping the
 * total scale between 1 and 4. Near 1x it resets the matrix and refits the image; above that it
 * clamps translation, and in both cases it updates the view's zoomed flag before setting the
 * matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

import com.galvoto.quanzi.ui.ZoomImageView;

/** Handles pinch-to-zoom gestures for ZoomImageView. */
public final class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ZoomImageView zoomImageView;

    public ZoomGestureListener(ZoomImageView zoomImageView) {
        this.zoomImageView = zoomImageView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();

        Matrix matrix = zoomImageView.matrix;
        // Without a drawable the gesture is consumed and nothing changes.
        if (zoomImageView.getDrawable() == null) {
            return true;
        }

        float newScale = zoomImageView.getCurrentScale() * scaleFactor;
        if (newScale < 1.0f) {
            // Picks the factor that lands exactly on the bound: at scale 2 with factor 0.4, 0.8 is
            // below 1, so the factor becomes 0.5 and the result is 1.
            scaleFactor = 1.0f / zoomImageView.getCurrentScale();
        }
        if (newScale > 4.0f) {
            scaleFactor = 4.0f / zoomImageView.getCurrentScale();
        }

        matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);

        // The small tolerance treats float drift just above 1 as unzoomed.
        if (zoomImageView.getCurrentScale() <= 1.001f) {
            matrix.reset();
            zoomImageView.fitInside();
            zoomImageView.zoomed = false;
        } else {
            zoomImageView.clampTranslation();
            zoomImageView.zoomed = true;
        }

        zoomImageView.setImageMatrix(matrix);
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        // Animates back only when the scale ended below 1.
        if (zoomImageView.getCurrentScale() < 1.0f) {
            zoomImageView.animateReset();
        }
    }
}

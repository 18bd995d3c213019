/*
 * Path operation that appends an elliptical arc, bounded by four fixed edges and with caller-set
 * start and sweep angles, to a path that is held in a transformed coordinate space.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import com.google.android.material.shape.ShapePath.PathOperation;
import android.graphics.RectF;

public final class ArcShape extends PathOperation {
    /**
     * One rectangle is shared by every ArcShape and overwritten on each applyToPath call, so no
     * rectangle is allocated per call.
     */
    public static final RectF TEMP_RECT = new RectF();
    public final float bottom;
    public final float left;
    public final float right;
    public final float top;
    public float startAngle;
    public float sweepAngle;

    public ArcShape(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void applyToPath(Matrix matrix, Path path) {
        // The path is moved back into local space with the inverse of the given matrix, the arc is
        // added there, and the matrix is then reapplied, so the stored edges are read as local
        // coordinates.
        Matrix inverse = this.matrix;
        matrix.invert(inverse);
        path.transform(inverse);
        RectF rectF = TEMP_RECT;
        rectF.set(this.left, this.top, this.right, this.bottom);
        // With forceMoveTo false, a line joins the path's current point to the arc's start instead
        // of opening a new contour.
        path.arcTo(rectF, this.startAngle, this.sweepAngle, false);
        path.transform(matrix);
    }
}

/*
 * Draws a list of drawing operations in order. Each child is given this group's own matrix in
 * place of the incoming one, while paints, alpha and canvas are passed through unchanged.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

/** 用自身的矩阵依次绘制一组子操作。 */
public final class MatrixGroup extends MatrixDrawOp {
    public final ArrayList<MatrixDrawOp> children;
    public final Matrix transform;

    public MatrixGroup(ArrayList<MatrixDrawOp> children, Matrix transform) {
        this.children = children;
        this.transform = transform;
    }

    @Override
    public final void draw(Matrix outerMatrix, ShadowPaints paints, int outerAlpha, Canvas canvas) {
        for (MatrixDrawOp child : children) {
            child.draw(transform, paints, outerAlpha, canvas);
        }
    }
}

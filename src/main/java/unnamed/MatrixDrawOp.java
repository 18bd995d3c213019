/*
 * Base for draw steps that each own a Matrix; SHARED_MATRIX is one static Matrix shared by all of
 * them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class MatrixDrawOp {

    public final Matrix matrix = new Matrix();
    public abstract void draw(Matrix matrix, ShadowPaints shadowPaints, int i, Canvas canvas);

    public static final Matrix SHARED_MATRIX = new Matrix();

}

/*
 * Path operation that draws a line in its own coordinate space: the path is mapped by the inverse
 * of the given matrix, extended to x and y, then mapped back.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import com.google.android.material.shape.ShapePath.PathOperation;

public final class PathLineTo extends PathOperation {
  public float x;
  public float y;

  @Override
  public void applyToPath(Matrix matrix, Path path) {
    Matrix localMatrix = this.matrix;
    matrix.invert(localMatrix);
    path.transform(localMatrix);
    path.lineTo(this.x, this.y);
    path.transform(matrix);
  }
}

/*
 * Draws a shadow strip along the straight edge from the stored start point (x, y) to the end point
 * held in edge. draw copies the caller's matrix into the inherited matrix, moves the origin to the
 * start point and rotates by the edge angle. The strip can then be drawn as an axis-aligned
 * rectangle as long as the edge, with a colour gradient across its thickness.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class EdgeShadowOp extends MatrixDrawOp {

  public final PathLineTo edge;
  public final float x;
  public final float y;

  public EdgeShadowOp(PathLineTo edge, float x, float y) {
    this.edge = edge;
    this.x = x;
    this.y = y;
  }

  @Override
  public void draw(Matrix matrix, ShadowPaints shadowPaints, int offset, Canvas canvas) {
    PathLineTo e = this.edge;
    float dy = e.y - this.y;
    float dx = e.x - this.x;
    // Edge length. For a start of (0,0) and an end of (3,4) it is 5, so the rectangle spans x from
    // 0 to 5.
    float distance = (float) Math.hypot(dy, dx);
    RectF rect = new RectF(0.0f, 0.0f, distance, 0.0f);
    Matrix transform = this.matrix;
    transform.set(matrix);
    transform.preTranslate(this.x, this.y);
    transform.preRotate(getRotationDegrees());
    // Adding offset to bottom and then shifting up by offset leaves top = -offset and bottom = 0,
    // so the strip lies on the -y side of the rotated edge.
    rect.bottom += offset;
    rect.offset(0.0f, -offset);
    int[] spotColors = ShadowPaints.spotColors;
    spotColors[0] = shadowPaints.ambientColor;
    spotColors[1] = shadowPaints.penumbraColor;
    spotColors[2] = shadowPaints.umbraColor;
    Paint innerPaint = shadowPaints.innerPaint;
    float left = rect.left;
    float top = rect.top;
    float bottom = rect.bottom;
    float[] spotPositions = ShadowPaints.spotPositions;
    // The gradient runs from top to bottom, across the strip's thickness, and not along its
    // length.
    innerPaint.setShader(new LinearGradient(left, top, left, bottom, spotColors, spotPositions, Shader.TileMode.CLAMP));
    canvas.save();
    canvas.concat(transform);
    canvas.drawRect(rect, innerPaint);
    canvas.restore();
  }

  /**
   * atan of dy/dx gives an angle from -90 to 90 degrees; for example dy 1 and dx 1 give 45. A dx
   * of 0 makes the ratio infinite, which gives ±90.
   */
  public final float getRotationDegrees() {
    PathLineTo e = this.edge;
    return (float) Math.toDegrees(Math.atan((e.y - this.y) / (e.x - this.x)));
  }
}

/*
 * Draws a radial-gradient shadow for an arc shape, using shared paints and the static color and
 * stop arrays in ShadowPaints. A negative sweep keeps the arc's bounds and orders the colors
 * transparent, ambient, penumbra, umbra from the centre outwards. Otherwise the arc is traced as a
 * closed pie path, the bounds are grown by shadowRadius, and the color order is reversed. The
 * gradient stops are derived from shadowRadius and the radius. The canvas is transformed and
 * scaled vertically so the circular gradient covers elliptical bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class ShadowDrawOperation extends MatrixDrawOp {
    public final ArcShape shadow;

    public ShadowDrawOperation(ArcShape arc) {
        this.shadow = arc;
    }

    @Override
    public final void draw(Matrix matrix, ShadowPaints paints, int shadowRadius, Canvas canvas) {
        float startAngle = this.shadow.startAngle;
        float sweepAngle = this.shadow.sweepAngle;
        RectF bounds = new RectF(this.shadow.left, this.shadow.top, this.shadow.right, this.shadow.bottom);
        Paint outerPaint = paints.outerPaint;
        boolean isCounterClockwise = sweepAngle < 0.0f;
        Path path = paints.path;
        if (isCounterClockwise) {
            ShadowPaints.ambientColors[0] = 0;
            ShadowPaints.ambientColors[1] = paints.ambientColor;
            ShadowPaints.ambientColors[2] = paints.penumbraColor;
            ShadowPaints.ambientColors[3] = paints.umbraColor;
        } else {
            // Outline the arc itself so that it can be cut out of the shadow below.
            path.rewind();
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, startAngle, sweepAngle);
            path.close();
            float outset = -shadowRadius;
            // A negative inset grows the bounds by shadowRadius on every side.
            bounds.inset(outset, outset);
            ShadowPaints.ambientColors[0] = 0;
            ShadowPaints.ambientColors[1] = paints.umbraColor;
            ShadowPaints.ambientColors[2] = paints.penumbraColor;
            ShadowPaints.ambientColors[3] = paints.ambientColor;
        }
        float radius = bounds.width() / 2.0f;
        // RadialGradient rejects a radius that is not positive, so zero-width bounds draw nothing.
        if (radius <= 0.0f) {
            return;
        }
        // With a radius of 50 and a shadowRadius of 10, innerStop is 0.8 and the middle stop is
        // 0.9. Stops 0 and 3 keep whatever values the shared array already holds.
        float innerStop = 1.0f - (shadowRadius / radius);
        ShadowPaints.ambientPositions[1] = innerStop;
        ShadowPaints.ambientPositions[2] = ((1.0f - innerStop) / 2.0f) + innerStop;
        outerPaint.setShader(new RadialGradient(
                bounds.centerX(),
                bounds.centerY(),
                radius,
                ShadowPaints.ambientColors,
                ShadowPaints.ambientPositions,
                Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        // Scaling y by height/width stretches the circular gradient to the bounds' aspect ratio.
        // save and restore keep this transform, the matrix and the clip from affecting later
        // drawing.
        canvas.scale(1.0f, bounds.height() / bounds.width());
        if (!isCounterClockwise) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, paints.shadowPaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, outerPaint);
        canvas.restore();
    }
}

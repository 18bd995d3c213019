/*
 * Holds the paints, path and colours used to draw a shadow. Static gradient colour and stop arrays
 * are shared by all instances, while each instance has umbra, penumbra and ambient colours made
 * from black at falling alpha.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPaints {
    /**
     * Colour arrays start all zero; the matching position arrays give the gradient stops.
     */
    public static final int[] spotColors = new int[3];
    public static final float[] spotPositions = {0.0f, 0.5f, 1.0f};
    public static final int[] ambientColors = new int[4];
    public static final float[] ambientPositions = {0.0f, 0.0f, 0.5f, 1.0f};
    public final int ambientColor;
    public final Paint lightPaint;
    public final Paint outerPaint;
    public final Paint innerPaint;
    public final Path path = new Path();
    public final int penumbraColor;
    public final Paint shadowPaint = new Paint();
    public final int umbraColor;

    public ShadowPaints() {
        this.shadowPaint.setColor(0);
        // -16777216 is opaque black; alpha 68 gives the umbra, 20 the penumbra and 0 a fully
        // transparent ambient.
        this.umbraColor = ColorUtils.setAlphaComponent(-16777216, 68);
        this.penumbraColor = ColorUtils.setAlphaComponent(-16777216, 20);
        this.ambientColor = ColorUtils.setAlphaComponent(-16777216, 0);
        // Flag 4 is Paint.DITHER_FLAG; the inner paint is a copy of this fill paint's settings.
        Paint paint = new Paint(4);
        this.outerPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        this.innerPaint = new Paint(this.outerPaint);
        this.lightPaint = new Paint();
        this.lightPaint.setColor(this.umbraColor);
    }
}

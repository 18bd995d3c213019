package unnamed;

import android.graphics.RectF;

/** A corner size given as a fraction of the shorter side of the bounds (0.5 makes a pill). */
public final class RelativeCornerSize implements SizeFunction {
    public final float percent;

    public RelativeCornerSize(float percent) {
        this.percent = percent;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return percent * Math.min(bounds.width(), bounds.height());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RelativeCornerSize && ((RelativeCornerSize) o).percent == percent;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(percent);
    }
}

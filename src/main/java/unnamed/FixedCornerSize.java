/*
 * A SizeFunction that returns the stored size whatever bounds it is given.
 */
package unnamed;

import android.graphics.RectF;

/** A corner size that is the same for any bounds. */
public final class FixedCornerSize implements SizeFunction {
    public final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances holding the same size compare equal, so either one can stand for the
        // other.
        return this == o || (o instanceof FixedCornerSize && size == ((FixedCornerSize) o).size);
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(size);
    }
}

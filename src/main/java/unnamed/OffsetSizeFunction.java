/*
 * SizeFunction that adds a constant offset to another SizeFunction's result and clamps the sum at
 * zero; nested offsets are merged into a single wrapper at construction.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Objects;

public final class OffsetSizeFunction implements SizeFunction
{
    public final SizeFunction base;
    public final float offset;

    public OffsetSizeFunction(float offset, SizeFunction base)
    {
        // Unwraps chains so the stored base is never an OffsetSizeFunction: new
        // OffsetSizeFunction(2, new OffsetSizeFunction(3, f)) stores base f with offset 5.
        for (; base instanceof OffsetSizeFunction; base = ((OffsetSizeFunction) base).base)
        {
            offset += ((OffsetSizeFunction) base).offset;
        }
        this.base = base;
        this.offset = offset;
    }

    /**
     * Returns the base size for the given bounds plus the offset, never below zero.
     */
    @Override
    public float evaluate(RectF bounds)
    {
        return Math.max(0, base.evaluate(bounds) + offset);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof OffsetSizeFunction))
        {
            return false;
        }
        OffsetSizeFunction other = (OffsetSizeFunction) obj;
        // Because the constructor merges offsets, wrappers built from different nestings with the
        // same total offset and base compare equal.
        return this.base.equals(other.base)
                && this.offset == other.offset;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(base, offset);
    }

}

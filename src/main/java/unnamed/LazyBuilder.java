package unnamed;

import java.util.Arrays;

/** Collects elements into a growing array for a read-only list (Guava's ArrayBasedBuilder). */
public abstract class LazyBuilder {
    public Object[] values = new Object[4];
    public int count;
    /** Set once a list was made from values; the next append copies the array first. */
    public boolean built;

    /** Adds one element; null throws. */
    public LazyBuilder append(Object element) {
        if (element == null) {
            throw new NullPointerException("at index " + count);
        }
        if (values.length < count + 1) {
            values = Arrays.copyOf(values, Math.max(count + 1, values.length + (values.length >> 1) + 1));
            built = false;
        } else if (built) {
            values = values.clone();
            built = false;
        }
        values[count++] = element;
        return this;
    }
}

/*
 * Wraps part of an int array as a list of Integer, boxing on get and unboxing on set, so the list
 * and the array share storage.
 */
package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * A fixed-size list view of array[start..end). Reads and writes go straight to the array.
 */
public final class IntArrayView extends AbstractList<Integer> implements RandomAccess {
    public final int[] array;
    public final int start;
    public final int end;

    public IntArrayView(int start, int end, int[] array) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public int size() {
        // Example: start 2 and end 5 give size 3, and indices 0 to 2 read array[2] to array[4].
        return this.end - this.start;
    }

    @Override
    public Integer get(int index) {
        // Bounds are the view's, not the array's, so index 3 in that example throws even when
        // array[5] exists.
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size());
        }
        return this.array[this.start + index];
    }

    @Override
    public Integer set(int index, Integer value) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size());
        }
        int old = this.array[this.start + index];
        // Unboxing a null value throws NullPointerException before anything is written.
        this.array[this.start + index] = value;
        return old;
    }
}

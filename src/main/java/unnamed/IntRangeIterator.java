/*
 * Iterates an inclusive arithmetic progression of ints from start to last, counting down when step
 * is zero or negative.
 */
package unnamed;

public final class IntRangeIterator implements java.util.Iterator {
    public final int last;
    public int nextValue;
    public boolean hasNextValue;
    public final int step;

    public IntRangeIterator(int start, int last, int step) {
        this.step = step;
        this.last = last;
        boolean z = true;
        // The range is empty when start lies past last in the direction of the step. Otherwise
        // last must be reached exactly, because next stops only on equality: (1, 7, 3) yields 1,
        // 4, 7.
        if (step <= 0 ? start < last : start > last) {
            z = false;
        }
        this.hasNextValue = z;
        this.nextValue = z ? start : last;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNextValue;
    }

    @Override
    public final Object next() {
        int i = this.nextValue;
        if (i != this.last) {
            this.nextValue = this.step + i;
        } else {
            if (!this.hasNextValue) {
                throw new java.util.NoSuchElementException();
            }
            this.hasNextValue = false;
        }
        return i;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

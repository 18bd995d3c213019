/*
 * Wraps one fresh iterator of the source with a countdown copied at construction, and each next
 * spends one unit of it.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields at most take.count elements of take.source (the iterator of kotlin's TakeSequence).
 */
public final class TakeIterator implements Iterator {
    public int left;
    public final Iterator iterator;

    public TakeIterator(TakeIterable take) {
        this.left = take.count;
        this.iterator = take.source.iterator();
    }

    @Override
    public boolean hasNext() {
        return left > 0 && iterator.hasNext();
    }

    @Override
    public Object next() {
        // Once the countdown is spent, next throws even if the source still has elements.
        if (left == 0) {
            throw new NoSuchElementException();
        }
        left--;
        return iterator.next();
    }
}

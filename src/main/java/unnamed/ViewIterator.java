package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the direct children of a ViewGroup in order (as core-ktx's ViewGroup.iterator);
 * remove() takes the child last returned out of the group. kind tells the users apart.
 */
public final class ViewIterator implements Iterator {
    public final ViewGroup group;
    public final byte kind;
    public int index;

    public ViewIterator(ViewGroup group, byte kind) {
        this.group = group;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return index < group.getChildCount();
    }

    @Override
    public Object next() {
        View child = group.getChildAt(index++);
        if (child == null) {
            throw new IndexOutOfBoundsException();
        }
        return child;
    }

    @Override
    public void remove() {
        if (index <= 0) {
            throw new IllegalStateException();
        }
        group.removeViewAt(--index);
    }
}

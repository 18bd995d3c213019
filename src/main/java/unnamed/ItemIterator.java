package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the child views of the ViewGroup that the source holds as primary, in order (the
 * children sequence of androidx.core's ViewGroup extensions). remove() takes the child last
 * returned out of the group.
 */
public final class ItemIterator implements Iterator {
    public final ViewGroup group;
    public int index;

    public ItemIterator(AsyncMediaCodecAdapter source) {
        this.group = (ViewGroup) source.primary;
    }

    @Override
    public boolean hasNext() {
        return index < group.getChildCount();
    }

    @Override
    public View next() {
        View child = group.getChildAt(index++);
        if (child == null) {
            throw new NoSuchElementException();
        }
        return child;
    }

    @Override
    public void remove() {
        group.removeViewAt(--index);
    }
}

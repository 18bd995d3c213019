/*
 * Walks a view tree depth-first, returning each view before its children. A stack holds the
 * parent-level iterators while a child group is being walked, and next moves back up the stack as
 * soon as the current level runs out. hasNext can then just ask the current iterator. Removal is
 * unsupported.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ViewHierarchyIterator implements Iterator {
    /**
     * Iterator over the level currently being walked; next never leaves it exhausted while parent
     * levels remain on the stack.
     */
    public Iterator current;
    /**
     * Parent-level iterators to resume later, with the most recent at the end.
     */
    public final ArrayList pendingStack = new ArrayList();

    public ViewHierarchyIterator(ViewIterator viewIterator) {
        this.current = viewIterator;
    }

    @Override
    public final boolean hasNext() {
        return this.current.hasNext();
    }

    @Override
    public final Object next() {
        Object item = this.current.next();
        View view = (View)item;
        ViewIterator viewIterator = null;
        ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup)view : null;
        if (viewGroup != null) {
            viewIterator = new ViewIterator(viewGroup, (byte)3);
        }
        ArrayList arrayList = this.pendingStack;
        // The walk descends only into a group that has children, pushing the current level first.
        // For a top level yielding A then B, where A has one child a1, calls return A, a1, B.
        if (viewIterator != null && viewIterator.hasNext()) {
            arrayList.add(this.current);
            this.current = viewIterator;
            return item;
        }
        // Step back up to the nearest parent iterator that still has views left
        while (!this.current.hasNext() && !arrayList.isEmpty()) {
            if (arrayList.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            // The top of the stack becomes current before it is removed; the empty checks cannot
            // trip because the loop condition already requires a non-empty stack.
            this.current = (Iterator)arrayList.get(arrayList.size() - 1);
            if (arrayList.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            arrayList.remove(arrayList.size() - 1);
        }
        return item;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

/*
 * Live view of a sorted set that shows only the elements a Guava predicate accepts; each call
 * reads through to the backing set. Range views wrap the matching range of the backing set with
 * the same predicate. first and last search outward from the ends for the nearest accepted element
 * and throw NoSuchElementException when there is none.
 */
package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.SortedSet;

public final class FilteredSortedSet extends FilteredCollection implements SortedSet {
    public FilteredSortedSet(Collection collection, com.google.common.base.Predicate predicate) {
        super(collection, predicate);
    }

    @Override
    public final Comparator comparator() {
        // The view keeps the backing set's ordering.
        return ((SortedSet) this.collection).comparator();
    }

    @Override
    public final Object first() {
        Iterator it = this.collection.iterator();
        it.getClass();
        while (it.hasNext()) {
            Object next = it.next();
            if (this.predicate.apply(next)) {
                return next;
            }
        }
        // Reached when no element passes, including when the backing set is empty.
        throw new NoSuchElementException();
    }

    @Override
    public final SortedSet headSet(Object toElement) {
        return new FilteredSortedSet(((SortedSet) this.collection).headSet(toElement), this.predicate);
    }

    @Override
    public final Object last() {
        SortedSet sortedSet = (SortedSet) this.collection;
        // Walks down from the top: each rejected element narrows the search to the headSet below
        // it. Example: backing {1, 2, 3} with an even-only predicate checks 3, then headSet(3) =
        // {1, 2} gives 2. When nothing passes, the headSet becomes empty and its last() throws
        // NoSuchElementException, matching first().
        while (true) {
            Object last = sortedSet.last();
            if (this.predicate.apply(last)) {
                return last;
            }
            sortedSet = sortedSet.headSet(last);
        }
    }

    @Override
    public final SortedSet subSet(Object fromElement, Object toElement) {
        return new FilteredSortedSet(((SortedSet) this.collection).subSet(fromElement, toElement), this.predicate);
    }

    @Override
    public final SortedSet tailSet(Object fromElement) {
        return new FilteredSortedSet(((SortedSet) this.collection).tailSet(fromElement), this.predicate);
    }

    /** Set equality: same size and every element of the other set is shown here. */
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof java.util.Set)) {
            return false;
        }
        java.util.Set that = (java.util.Set) other;
        try {
            // A NullPointerException or ClassCastException from a check against an element the
            // backing set can't hold or compare is taken as "not equal".
            return size() == that.size() && containsAll(that);
        } catch (NullPointerException | ClassCastException e) {
            return false;
        }
    }

    /** The Set hash: the sum of the shown elements' hash codes. */
    @Override
    public final int hashCode() {
        int hash = 0;
        for (Object element : this) {
            // The loop goes over this view, so only shown elements add to the hash, and a plain
            // Set holding the same elements gives the same sum.
            hash += element == null ? 0 : element.hashCode();
        }
        return hash;
    }
}

/*
 * Wraps a backing collection and a predicate without copying. Reads filter the backing elements on
 * each call, and writes go straight to the backing collection, so changes on either side show at
 * once. Adding an element the predicate rejects throws IllegalArgumentException.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * Live view of collection that shows only the elements predicate accepts (as guava's
 * Collections2.FilteredCollection): adds must pass the predicate, removals reach the backing
 * collection, and size and emptiness are counted through the filter.
 */
public class FilteredCollection extends AbstractCollection {
    public final Collection collection;
    public final Predicate predicate;

    public FilteredCollection(Collection collection, Predicate predicate) {
        this.collection = collection;
        this.predicate = predicate;
    }

    @Override
    public boolean add(Object element) {
        Preconditions.checkArgument(predicate.apply(element));
        return collection.add(element);
    }

    @Override
    public boolean addAll(Collection elements) {
        // Every element is checked before any is added, so one rejected element leaves the backing
        // collection unchanged.
        for (Object element : elements) {
            Preconditions.checkArgument(predicate.apply(element));
        }
        return collection.addAll(elements);
    }

    @Override
    public void clear() {
        // Only matching elements are removed; elements the filter hides stay in the backing
        // collection.
        Iterables.removeIf(collection, predicate);
    }

    @Override
    public boolean contains(Object element) {
        try {
            // The predicate sees only elements the backing collection holds, and a
            // ClassCastException or NullPointerException from either check counts as not
            // contained.
            return collection.contains(element) && predicate.apply(element);
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    @Override
    public boolean isEmpty() {
        // Stops at the first match instead of counting all.
        return !Iterables.any(collection, predicate);
    }

    @Override
    public Iterator iterator() {
        return Iterators.filter(collection.iterator(), predicate);
    }

    @Override
    public boolean remove(Object element) {
        // An element equal to a backing element but rejected by the predicate is not removed.
        return contains(element) && collection.remove(element);
    }

    @Override
    public boolean removeAll(Collection elements) {
        return Iterables.removeIf(collection, Predicates.and(predicate, Predicates.in(elements)));
    }

    @Override
    public boolean retainAll(Collection elements) {
        // Elements the filter hides are kept whatever the argument holds.
        return Iterables.removeIf(collection, Predicates.and(predicate, Predicates.not(Predicates.in(elements))));
    }

    @Override
    public int size() {
        // Walks the whole backing collection on each call; for example [1, 2, 3, 4] with an
        // even-number predicate gives 2.
        return Iterators.size(iterator());
    }
}

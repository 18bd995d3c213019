package unnamed;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Base of the read-only lists (Guava's ImmutableList): random access, no changes, and factory
 * methods that copy their input into an array-backed RegularFrozenList.
 */
public abstract class AbstractReadOnlyList extends AbstractList implements FrozenList, RandomAccess {
    /** The empty list. */
    public static final RegularFrozenList EMPTY = new RegularFrozenList(0, new Object[0]);
    public static final AbstractReadOnlyList DEFAULT = EMPTY;
    /** An iterator over the empty list. */
    public static final ListIndexIterator EMPTY_ITERATOR = new ListIndexIterator(EMPTY, 0);

    /** A list of the first count elements of the array, which it keeps by reference. */
    public static RegularFrozenList asList(int count, Object[] elements) {
        return count == 0 ? EMPTY : new RegularFrozenList(count, elements);
    }

    /** A list of copies of the elements; null elements throw. */
    public static RegularFrozenList of(Object... elements) {
        return copyOf(elements);
    }

    /** A list of one element. */
    public static RegularFrozenList listOf(Object element) {
        return copyOf(new Object[] {element});
    }

    public static RegularFrozenList copyOf(Object[] elements) {
        Object[] copy = elements.clone();
        for (Object element : copy) {
            if (element == null) {
                throw new NullPointerException("at index " + Arrays.asList(copy).indexOf(null));
            }
        }
        return asList(copy.length, copy);
    }

    public static RegularFrozenList copyOf(Collection elements) {
        if (elements instanceof RegularFrozenList) {
            return (RegularFrozenList) elements;
        }
        return copyOf(elements.toArray());
    }

    public static RegularFrozenList copyOf(Iterable elements) {
        if (elements instanceof Collection) {
            return copyOf((Collection) elements);
        }
        java.util.ArrayList list = new java.util.ArrayList();
        for (Object element : elements) {
            list.add(element);
        }
        return copyOf(list.toArray());
    }

    /** The elements sorted by the comparator, in a new list. */
    public static RegularFrozenList sortedCopyOf(Comparator comparator, Iterable elements) {
        Object[] array = copyOf(elements).toArray();
        Arrays.sort(array, comparator);
        return asList(array.length, array);
    }

    /** Copies the elements into target from offset; returns the index after the last one. */
    public int copyIntoArray(int offset, Object[] target) {
        int size = size();
        for (int i = 0; i < size; i++) {
            target[offset + i] = get(i);
        }
        return offset + size;
    }

    /** The backing array, or null when there is none. */
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    /** Whether this list is a view of part of a larger one. */
    public boolean isPartialView() {
        return false;
    }

    /** Whether the list holds elements it cannot change; always true here. */
    public boolean isImmutable() {
        return true;
    }

    @Override
    public Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator listIterator(int index) {
        return new ListIndexIterator(this, index);
    }

    @Override
    public Object[] toArray() {
        Object[] result = new Object[size()];
        copyIntoArray(0, result);
        return result;
    }
}

package unnamed;

import androidx.collection.SimpleArrayMap;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a SimpleArrayMap by index: kind 0 yields its keys, any other kind its values (as the array
 * iterator of androidx's MapCollections). remove() drops the entry last returned.
 */
public final class MapKeyIterator implements Iterator {
    public final SimpleArrayMap map;
    public final byte kind;
    public int size;
    public int index;
    public boolean canRemove;

    public MapKeyIterator(SimpleArrayMap map, byte kind) {
        this.map = map;
        this.kind = kind;
        this.size = map.size();
    }

    @Override
    public boolean hasNext() {
        return index < size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object result = kind == 0 ? map.keyAt(index) : map.valueAt(index);
        index++;
        canRemove = true;
        return result;
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        index--;
        size--;
        canRemove = false;
        map.removeAt(index);
    }

    /** Keeps only the keys that collection contains; true when any were removed. */
    public static boolean retainKeys(SimpleArrayMap map, java.util.Collection collection) {
        int oldSize = map.size();
        for (int i = oldSize - 1; i >= 0; i--) {
            if (!collection.contains(map.keyAt(i))) {
                map.removeAt(i);
            }
        }
        return oldSize != map.size();
    }

    /** Copies the keys into array, or into a new array of its type when it is too small. */
    public static Object[] keysToArray(SimpleArrayMap map, Object[] array) {
        int n = map.size();
        if (array.length < n) {
            array = (Object[]) java.lang.reflect.Array.newInstance(array.getClass().getComponentType(), n);
        }
        for (int i = 0; i < n; i++) {
            array[i] = map.keyAt(i);
        }
        if (array.length > n) {
            array[n] = null;
        }
        return array;
    }
}

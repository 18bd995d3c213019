package unnamed;

import java.util.AbstractMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Entry set of an ImmutableMap, read straight from its key/value table (key at 2i, value at
 * 2i+1), in insertion order (Guava's RegularImmutableMap.EntrySet).
 */
public final class ArrayMap extends EntryCollection {
    public final transient ImmutableMap map;
    public final transient Object[] table;
    public final transient int size;

    public ArrayMap(ImmutableMap map, Object[] table, int size) {
        this.map = map;
        this.table = table;
        this.size = size;
    }

    @Override
    public final ReadOnlyIterator entryIterator() {
        return new ReadOnlyIterator() {
            int index;

            @Override
            public boolean hasNext() {
                return index < size;
            }

            @Override
            public Object next() {
                if (index >= size) {
                    throw new NoSuchElementException();
                }
                Object key = table[index * 2];
                Objects.requireNonNull(key);
                Object value = table[(index * 2) + 1];
                Objects.requireNonNull(value);
                index++;
                return new AbstractMap.SimpleImmutableEntry(key, value);
            }
        };
    }

    /** An entry is contained when its key maps to an equal value in the map. */
    @Override
    public final boolean contains(Object object) {
        if (!(object instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) object;
        Object value = this.map.get(entry.getKey());
        return value != null && value.equals(entry.getValue());
    }

    @Override
    public final int size() {
        return this.size;
    }
}

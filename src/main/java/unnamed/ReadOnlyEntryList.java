/*
 * Presents an ImmutableMap as a read-only list of its entries and builds each entry on demand from
 * the map's flat table, where the i-th key sits at index 2i and its value at 2i+1. The list size
 * follows the map's size field.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class ReadOnlyEntryList extends AbstractReadOnlyList {
    public final ImmutableMap map;

    @Override
    public final boolean isImmutable() {
        return true;
    }

    public ReadOnlyEntryList(ImmutableMap map) {
        this.map = map;
    }

    @Override // java.util.List
    public final Object get(int i) {
        ImmutableMap source = this.map;
        // Example: i = 2 reads table[4] and table[5]; an index outside 0..size-1 is rejected
        // first.
        AvatarLoader.checkElementIndex(i, source.size);
        // Keys and values are stored alternately.
        Object[] entries = source.table;
        int keyIndex = i * 2;
        Object key = entries[keyIndex];
        Objects.requireNonNull(key);
        Object value = entries[keyIndex + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        return this.map.size;
    }
}

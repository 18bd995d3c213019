package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class ReadOnlyEntryList extends AbstractReadOnlyList {
    public final m81 map;

    @Override
    public final boolean isImmutable() {
        return true;
    }

    public ReadOnlyEntryList(m81 map) {
        this.map = map;
    }

    @Override // java.util.List
    public final Object get(int i) {
        m81 source = this.map;
        // k is also what size() returns, so valid indices run from 0 to k - 1.
        AvatarLoader.checkElementIndex(i, source.k);
        // Keys and values are stored alternately.
        Object[] entries = source.j;
        // Entry i uses slots 2i and 2i+1; for example, i = 3 reads the key at 6 and the value at
        // 7.
        int keyIndex = i * 2;
        Object key = entries[keyIndex];
        // A null key or value throws instead of yielding an entry.
        Objects.requireNonNull(key);
        Object value = entries[keyIndex + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        return this.map.k;
    }
}

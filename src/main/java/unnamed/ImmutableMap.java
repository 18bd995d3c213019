/*
 * Read-only map that keeps keys and values interleaved in one array, each key at an even index 2i
 * and its value at 2i + 1, plus an optional open-addressing table of slot indexes. get reads the
 * lone pair directly when size is 1 and otherwise probes the table. The key, value and entry views
 * are built lazily over the same array and cached. Every mutator throws
 * UnsupportedOperationException, and copyOf fills a builder from another map's entries.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;

public final class ImmutableMap implements Map, Serializable {
    /**
     * Shared empty instance: with no hash table and size 0, get returns null for every key.
     */
    public static final ImmutableMap EMPTY = new ImmutableMap(null, new Object[0], 0);
    /**
     * Holds even indexes into table; get masks probes with length - 1, so the probing relies on
     * the length being a power of two. Because the fields are transient, default serialization
     * writes none of them.
     */
    public final transient Object hashTable;
    public final transient Object[] table;
    public final transient int size;
    public transient ImmutableKeySet keySetCache;
    public transient ArrayMap entrySetCache;
    public transient ImmutableSlotList valuesCache;

    public ImmutableMap(Object hashTable, Object[] table, int size) {
        this.hashTable = hashTable;
        this.table = table;
        this.size = size;
    }

    public static ImmutableMap copyOf(Map map) {
        // An ImmutableMap argument is returned without being copied.
        if (map instanceof ImmutableMap && !(map instanceof SortedMap)) {
            return (ImmutableMap) map;
        }
        Set<Map.Entry> entrySet = map.entrySet();
        boolean hasEntrySet = true;
        if (entrySet == null) {
            hasEntrySet = false;
        }
        int initialSize;
        if (hasEntrySet) {
            initialSize = entrySet.size();
        } else {
            initialSize = 4;
        }
        SearchResultCallback builder = new SearchResultCallback(initialSize);
        if (hasEntrySet) {
            // keys and values are stored alternately, so two slots per entry
            int required = entrySet.size() * 2;
            Object[] entries = (Object[]) builder.entries;
            // The builder's array grows only when it can't already hold two slots per entry: for
            // example, 5 entries need 10 slots, and the new length comes from
            // CollectionBuilder.expandedCapacity.
            if (required > entries.length) {
                builder.entries = Arrays.copyOf(entries, CollectionBuilder.expandedCapacity(entries.length, required));
            }
        }
        for (Map.Entry entry : entrySet) {
            // Entries are added in the source map's iteration order; how a repeated key is treated
            // is left to put and build.
            builder.put(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    @Override
    public final EntryCollection entrySet() {
        EntryCollection cached = this.entrySetCache;
        if (cached != null) {
            return cached;
        }
        // If two threads make the first call at the same time, each may build a view, and the
        // field keeps whichever is written last.
        ArrayMap arrayMap = new ArrayMap(this, this.table, this.size);
        this.entrySetCache = arrayMap;
        return arrayMap;
    }

    @Override
    public final ValueCollection values() {
        ValueCollection cached = this.valuesCache;
        if (cached != null) {
            return cached;
        }
        // Start offset 1 makes the list read only the odd, value, slots.
        ImmutableSlotList immutableSlotList = new ImmutableSlotList(this.table, 1, this.size);
        this.valuesCache = immutableSlotList;
        return immutableSlotList;
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsKey(Object key) {
        // Goes through get, so a key counts as present only when get finds a non-null value for
        // it.
        return get(key) != null;
    }

    @Override
    public final boolean containsValue(Object value) {
        return values().contains(value);
    }

    @Override
    public final boolean equals(Object other) {
        return ErrorLogger.mapEquals(this, other);
    }

    @Override
    public final Object get(Object key) {
        Object value = null;
        // A null key never matches, so get returns null.
        if (key != null) {
            Object[] entries = this.table;
            // With exactly one pair the hash table is not consulted; requireNonNull throws if that
            // key, or its matching value, is null.
            if (this.size == 1) {
                Object onlyKey = entries[0];
                Objects.requireNonNull(onlyKey);
                if (onlyKey.equals(key)) {
                    value = entries[1];
                    Objects.requireNonNull(value);
                }
            } else {
                // When hashTable is null and size isn't 1, as in EMPTY, every lookup returns null.
                Object slots = this.hashTable;
                if (slots != null) {
                    // open addressing; an all-ones slot marks the end of a probe chain
                    if (slots instanceof byte[]) {
                        byte[] byteSlots = (byte[]) slots;
                        int mask = byteSlots.length - 1;
                        int probe = DateFormatter.spread(key.hashCode());
                        while (true) {
                            int index = probe & mask;
                            // The byte is read unsigned, so slot indexes 0 to 254 fit and 255 is
                            // the empty marker.
                            int slot = byteSlots[index] & 255;
                            if (slot == 255) {
                                value = null;
                                break;
                            } else if (key.equals(entries[slot])) {
                                // The slot holds the key's even index; slot ^ 1 moves to the next
                                // odd index, its value, so slot 6 gives 7.
                                value = entries[slot ^ 1];
                                break;
                            } else {
                                // Linear probing with wraparound through the mask: with mask 7,
                                // probe 7 checks index 7, then probe 8 checks index 0.
                                probe = index + 1;
                            }
                        }
                    } else if (slots instanceof short[]) {
                        short[] shortSlots = (short[]) slots;
                        int mask = shortSlots.length - 1;
                        int probe = DateFormatter.spread(key.hashCode());
                        while (true) {
                            int index = probe & mask;
                            // Read unsigned, as in the byte case, leaving 65535 as the empty
                            // marker.
                            int slot = shortSlots[index] & 0xffff;
                            if (slot == 65535) {
                                value = null;
                                break;
                            } else if (key.equals(entries[slot])) {
                                value = entries[slot ^ 1];
                                break;
                            } else {
                                probe = index + 1;
                            }
                        }
                    } else {
                        // Int slots are used as stored; -1 is the empty marker.
                        int[] intSlots = (int[]) slots;
                        int mask = intSlots.length - 1;
                        int probe = DateFormatter.spread(key.hashCode());
                        int slot;
                        while (true) {
                            int index = probe & mask;
                            slot = intSlots[index];
                            if (slot == -1) {
                                break;
                            } else if (key.equals(entries[slot])) {
                                break;
                            } else {
                                probe = index + 1;
                            }
                        }
                        if (slot == -1) {
                            value = null;
                        } else {
                            value = entries[slot ^ 1];
                        }
                    }
                }
            }
        }
        if (value == null) {
            return null;
        }
        return value;
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        // Same rule as containsKey: a missing key and a null value both give the default.
        Object value = get(key);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    @Override
    public final int hashCode() {
        // The hash is computed from the entry view, the same entries that toString prints.
        return JsonUtils.hashOf(entrySet());
    }

    @Override
    public final boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public final Set keySet() {
        ImmutableKeySet immutableKeySet = this.keySetCache;
        if (immutableKeySet != null) {
            return immutableKeySet;
        }
        int count = this.size;
        Object[] entries = this.table;
        // Offset 0 walks the even, key, slots; the resulting set holds both this map and the key
        // list.
        ImmutableSlotList keyList = new ImmutableSlotList(entries, 0, count);
        ImmutableKeySet created = new ImmutableKeySet(this, keyList);
        this.keySetCache = created;
        return created;
    }

    @Override
    public final Object put(Object key, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void putAll(Map map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(Object key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final String toString() {
        int count = this.size;
        // A negative size is rejected before any capacity is computed.
        ErrorLogger.checkNonNegative("size", count);
        // Initial capacity allows 8 chars per entry, computed as a long and capped at 2^30 so a
        // huge size can't overflow int: size 3 gives 24.
        StringBuilder sb = new StringBuilder((int) Math.min(((long) count) * 8, 1073741824));
        sb.append('{');
        boolean first = true;
        ReadOnlyIterator entryIterator = ((ArrayMap) entrySet()).entryIterator();
        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            // first holds back the separator before the first entry, giving {a=1, b=2}.
            if (!first) {
                sb.append(", ");
            }
            sb.append(entry.getKey());
            sb.append('=');
            sb.append(entry.getValue());
            first = false;
        }
        sb.append('}');
        return sb.toString();
    }
}

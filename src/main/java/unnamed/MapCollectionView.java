/*
 * Set view over a map, chosen by kind: 0 views the entries of a CompactHashMap, 1 its keys, and
 * any other value an ArrayMap2. For the CompactHashMap views, each operation first calls
 * delegateOrNull. When a delegate exists, the call goes to that map's entrySet or keySet;
 * otherwise it works on the compact arrays directly. The ArrayMap2 view supplies only an iterator
 * and a size, and the other operations fall back to AbstractSet's defaults.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapCollectionView extends AbstractSet {
    public final byte kind;
    public final Map backing;

    public MapCollectionView(Map map, byte b) {
        this.kind = b;
        this.backing = map;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public void clear() {
        // Both CompactHashMap views clear the whole backing map, because a set view emptied of
        // everything means an empty map.
        switch (this.kind) {
            case 0:
                ((CompactHashMap) this.backing).clear();
                return;
            case 1:
                ((CompactHashMap) this.backing).clear();
                return;
            default:
                super.clear();
                return;
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public boolean contains(Object obj) {
        switch (this.kind) {
            case 0:
                CompactHashMap hashMap = (CompactHashMap) this.backing;
                Map map = hashMap.delegateOrNull();
                if (map != null) {
                    return map.entrySet().contains(obj);
                }
                // Without a delegate, an entry is present only if its key is found and the value
                // stored at that index equals the entry's value per ApiClientFactory.objectsEqual;
                // anything that is not an entry is never contained.
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    int index = hashMap.indexOf(entry.getKey());
                    if (index != -1 && ApiClientFactory.objectsEqual(hashMap.requireValues()[index], entry.getValue())) {
                        return true;
                    }
                }
                return false;
            case 1:
                return ((CompactHashMap) this.backing).containsKey(obj);
            default:
                return super.contains(obj);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.lang.Iterable, java.util.Set
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                CompactHashMap hashMap = (CompactHashMap) this.backing;
                Map map = hashMap.delegateOrNull();
                // Both views iterate the same CompactHashMap; the only difference is the byte
                // passed to ArraySetIterator, 1 for entries and 0 for keys.
                return map != null ? map.entrySet().iterator() : new ArraySetIterator(hashMap, (byte) 1);
            case 1:
                CompactHashMap keyMap = (CompactHashMap) this.backing;
                Map keyDelegate = keyMap.delegateOrNull();
                return keyDelegate != null ? keyDelegate.keySet().iterator() : new ArraySetIterator(keyMap, (byte) 0);
            default:
                return new ArrayMapIterator((ArrayMap2) this.backing);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public boolean remove(Object obj) {
        switch (this.kind) {
            case 0:
                CompactHashMap hashMap = (CompactHashMap) this.backing;
                Map map = hashMap.delegateOrNull();
                if (map != null) {
                    return map.entrySet().remove(obj);
                }
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    if (!hashMap.needsAllocArrays()) {
                        int mask = hashMap.hashTableMask();
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        Object table = hashMap.table;
                        Objects.requireNonNull(table);
                        // removeFromTable uses the hash mask to find the slot where both key and
                        // value match, or returns -1; a found slot is passed to moveLastEntry, and
                        // then size and metadata are updated.
                        int index = ViewUtils2.removeFromTable(key, value, mask, table, hashMap.requireEntries(), hashMap.requireKeys(), hashMap.requireValues());
                        if (index != -1) {
                            hashMap.moveLastEntry(index, mask);
                            hashMap.size--;
                            hashMap.metadata += 32;
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            case 1:
                CompactHashMap keyMap = (CompactHashMap) this.backing;
                Map keyDelegate = keyMap.delegateOrNull();
                if (keyDelegate != null) {
                    return keyDelegate.keySet().remove(obj);
                }
                // removeHelper returns the CompactHashMap.NOT_FOUND sentinel for an absent key,
                // which becomes false here.
                return keyMap.removeHelper(obj) != CompactHashMap.NOT_FOUND;
            default:
                // AbstractCollection.remove finds the element by walking iterator() and removes it
                // through that iterator.
                return super.remove(obj);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final int size() {
        switch (this.kind) {
            case 0:
                return ((CompactHashMap) this.backing).size();
            case 1:
                return ((CompactHashMap) this.backing).size();
            default:
                return ((ArrayMap2) this.backing).size;
        }
    }
}

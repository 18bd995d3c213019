/*
 * Presents a Collection over one of three backing structures chosen by kind: 0 flattens every
 * value of a MapBasedMultimap, 1 views an ArraySet, and 2 views the values of a MultiKeyMap. Each
 * method switches on kind, and the default branches of clear, iterator and size treat any kind
 * other than 0 or 1 as a MultiKeyMap. Operations a kind does not override fall back to
 * AbstractCollection, which works through iterator() and size(). For kind 2, removals that the
 * iterator rejects are redone by key on the map.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class CollectionView extends AbstractCollection {

    public final byte kind;
    public final Object source;

    /**
     * The MultiKeyMap form fixes kind at 2; the other constructor takes kind from the caller, who
     * must pass a source of the matching type.
     */
    public CollectionView(MultiKeyMap map) {
        this.kind = (byte) 2;
        this.source = map;
    }

    public CollectionView(Serializable fastListTraverser, byte kind) {
        this.kind = kind;
        this.source = fastListTraverser;
    }

    @Override
    public final void clear() {
        byte kind = this.kind;
        Object obj = this.source;
        switch (kind) {
            case 0:
                ((MapBasedMultimap) obj).clearMap();
                return;
            case 1:
                ((ArraySet) obj).clear();
                return;
            default:
                ((MultiKeyMap) obj).clear();
                return;
        }
    }

    @Override
    public boolean contains(Object obj) {
        byte kind = this.kind;
        Object obj2 = this.source;
        switch (kind) {
            case 0:
                MapBasedMultimap mapBasedMultimap = (MapBasedMultimap) obj2;
                // A value is present if any key's value collection contains it, so the search
                // costs one contains call per key. The cast requires the map's values view to be a
                // CollectionView.
                Map asMap = mapBasedMultimap.createAsMap();
                Iterator it = ((CollectionView) asMap.values()).iterator();
                while (it.hasNext()) {
                    if (((Collection) it.next()).contains(obj)) {
                        return true;
                    }
                }
                return false;
            case 2:
                return ((MultiKeyMap) obj2).containsValue(obj);
            default:
                return super.contains(obj);
        }
    }

    @Override
    public boolean isEmpty() {
        switch (this.kind) {
            case 2:
                return ((MultiKeyMap) this.source).isEmpty();
            default:
                return super.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        byte kind = this.kind;
        Object obj = this.source;
        switch (kind) {
            case 0:
                return new FlatMultimapIterator((MapBasedMultimap) obj);
            case 1:
                ArraySet arraySet = (ArraySet) obj;
                Map delegate = arraySet.backingMap();
                // Uses the backing map's value iterator when the set has one, otherwise iterates
                // the set's own storage.
                return delegate != null ? delegate.values().iterator() : new ArraySetIterator(arraySet, (byte) 2);
            default:
                // Values are read off the map's entry set through EntryIterator.
                Iterator it = ((MultiKeyMap) obj).entrySet().iterator();
                return new EntryIterator(it);
        }
    }

    @Override
    public boolean remove(Object obj) {
        switch (this.kind) {
            case 2:
                MultiKeyMap multiKeyMap = (MultiKeyMap) this.source;
                try {
                    // The inherited remove works through the iterator; if that iterator rejects
                    // removal, the catch below does the work by key instead.
                    return super.remove(obj);
                } catch (UnsupportedOperationException unused) {
                    // Remove the first entry holding an equal value
                    Iterator it = multiKeyMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        // Only the first matching entry is removed: with values {a=1, b=1},
                        // remove(1) deletes a single key and returns true.
                        if (ApiClientFactory.objectsEqual(obj, entry.getValue())) {
                            multiKeyMap.remove(entry.getKey());
                            return true;
                        }
                    }
                    return false;
                }
            default:
                return super.remove(obj);
        }
    }

    @Override
    public boolean removeAll(Collection collection) {
        switch (this.kind) {
            case 2:
                MultiKeyMap multiKeyMap = (MultiKeyMap) this.source;
                try {
                    // Throws NullPointerException for a null argument before any element is
                    // touched.
                    collection.getClass();
                    return super.removeAll(collection);
                } catch (UnsupportedOperationException unused) {
                    // Fallback: gather every key whose value is in the argument, then remove those
                    // keys through keySet and return its result.
                    HashSet hashSet = new HashSet();
                    Iterator it = multiKeyMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        if (collection.contains(entry.getValue())) {
                            hashSet.add(entry.getKey());
                        }
                    }
                    return multiKeyMap.keySet().removeAll(hashSet);
                }
            default:
                return super.removeAll(collection);
        }
    }

    @Override
    public boolean retainAll(Collection collection) {
        switch (this.kind) {
            case 2:
                MultiKeyMap multiKeyMap = (MultiKeyMap) this.source;
                try {
                    collection.getClass();
                    return super.retainAll(collection);
                } catch (UnsupportedOperationException unused) {
                    HashSet hashSet = new HashSet();
                    Iterator it = multiKeyMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        // Keys whose values are in the argument are kept, and all other keys are
                        // removed through keySet.
                        if (collection.contains(entry.getValue())) {
                            hashSet.add(entry.getKey());
                        }
                    }
                    return multiKeyMap.keySet().retainAll(hashSet);
                }
            default:
                return super.retainAll(collection);
        }
    }

    @Override
    public final int size() {
        byte kind = this.kind;
        Object obj = this.source;
        switch (kind) {
            case 0:
                // Kind 0 reports the multimap's running totalSize instead of counting values.
                return ((MapBasedMultimap) obj).totalSize;
            case 1:
                return ((ArraySet) obj).size();
            default:
                return ((MultiKeyMap) obj).delegate.size();
        }
    }
}

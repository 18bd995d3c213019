/*
 * Presents a MultimapAsMap over a SortedMap as a SortedMap. Ordering queries go straight to the
 * backing map. Range views wrap the backing map's own sub-range in a new instance tied to the same
 * multimap. The key set is a SortedKeySet built on first use and then cached. No locking happens
 * in this class; mutex is only the multimap passed on to views.
 */
package unnamed;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public class SynchronizedSortedMap extends MultimapAsMap implements SortedMap {
    /**
     * Null until the first keySet call; each range view keeps its own cache.
     */
    public SortedSet keySetView;
    public final MapBasedMultimap mutex;

    public SynchronizedSortedMap(MapBasedMultimap multimap, SortedMap sortedMap) {
        super(multimap, sortedMap);
        this.mutex = multimap;
    }

    public SortedSet newKeySet() {
        return new SortedKeySet(this.mutex, getSortedMap());
    }

    public SortedSet getKeySet() {
        SortedSet sortedSet = this.keySetView;
        if (sortedSet != null) {
            return sortedSet;
        }
        SortedSet newKeySet = newKeySet();
        this.keySetView = newKeySet;
        return newKeySet;
    }

    @Override
    public final Comparator comparator() {
        return getSortedMap().comparator();
    }

    public SortedMap getSortedMap() {
        return (SortedMap) this.backingMap;
    }

    @Override
    public final Object firstKey() {
        // As the SortedMap contract requires, this throws NoSuchElementException when the map is
        // empty.
        return getSortedMap().firstKey();
    }

    @Override
    public SortedMap headMap(Object obj) {
        SortedMap headMap = getSortedMap().headMap(obj);
        // The sub-range is backed by the original map, so changes made through the view reach the
        // same entries.
        SynchronizedSortedMap synchronizedSortedMap = new SynchronizedSortedMap(this.mutex, headMap);
        return synchronizedSortedMap;
    }

    @Override
    public Set keySet() {
        return getKeySet();
    }

    @Override
    public final Object lastKey() {
        return getSortedMap().lastKey();
    }

    @Override
    public SortedMap subMap(Object obj, Object obj2) {
        SortedMap subMap = getSortedMap().subMap(obj, obj2);
        SynchronizedSortedMap synchronizedSortedMap = new SynchronizedSortedMap(this.mutex, subMap);
        return synchronizedSortedMap;
    }

    @Override
    public SortedMap tailMap(Object obj) {
        SortedMap tailMap = getSortedMap().tailMap(obj);
        SynchronizedSortedMap synchronizedSortedMap = new SynchronizedSortedMap(this.mutex, tailMap);
        return synchronizedSortedMap;
    }
}

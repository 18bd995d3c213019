/*
 * Implements a multimap over a Map from each key to a collection of values, with totalSize
 * counting the values across all keys. The map view from a() is kept in h after the first call.
 * clearMap empties each value collection, then the map, and resets the count to zero.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;

public final class MapBasedMultimap extends a0 implements Serializable {
    public transient int totalSize;
    public transient Map map;
    public transient fu0 keySetView;

    // Builds the map view once, matching the kind of backing map, and caches it
    @Override
    public final MultimapAsMap a() {
        MultimapAsMap asMap = this.h;
        if (asMap != null) {
            return asMap;
        }

        // NavigableMap is tested before SortedMap because every NavigableMap is also a SortedMap,
        // so the reverse order would never choose the navigable view.
        if (map instanceof NavigableMap) {
            NavigableMap navMap = (NavigableMap) map;
            asMap = new r(this, navMap);
        } else if (map instanceof SortedMap) {
            SortedMap sMap = (SortedMap) map;
            asMap = new u(this, sMap);
        } else {
            asMap = new MultimapAsMap(this, map);
        }
        h = asMap;
        return asMap;
    }

    public final void clearMap() {
        Iterator itr = map.values().iterator();
        while (itr.hasNext()) {
            Collection normal = (Collection) itr.next();
            normal.clear();
        }
        map.clear();
        this.totalSize = 0;
    }

    public MapBasedMultimap() {
        super(0);
    }
}

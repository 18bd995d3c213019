package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Key set of an ImmutableMap: iterates the key list and answers contains through the map's lookup
 * (Guava's RegularImmutableMap.KeySet). Changes throw.
 */
public final class ImmutableKeySet extends AbstractSet {
    public final transient ImmutableMap map;
    public final transient ImmutableSlotList keyList;

    public ImmutableKeySet(ImmutableMap map, ImmutableSlotList keyList) {
        this.map = map;
        this.keyList = keyList;
    }

    @Override
    public final boolean contains(Object object) {
        return this.map.get(object) != null;
    }

    @Override
    public final Iterator iterator() {
        return this.keyList.iterator();
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}

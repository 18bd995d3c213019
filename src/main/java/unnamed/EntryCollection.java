package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * A read-only set of map entries (Guava's ImmutableSet, as a map's entry set). Changes throw:
 * add through AbstractCollection, removal through the read-only iterator.
 */
public abstract class EntryCollection extends AbstractSet {
    /** Walks the entries in table order. */
    public abstract ReadOnlyIterator entryIterator();

    @Override
    public final Iterator iterator() {
        return entryIterator();
    }
}

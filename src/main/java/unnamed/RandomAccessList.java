/*
 * Marks a NodeList as RandomAccess, so callers may use indexed access on it; construction passes
 * all arguments to the parent constructor.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessList extends NodeList implements RandomAccess
{
    public RandomAccessList(MultiMapStore multimap, Object key, List list, NodeList parent)
    {
        super(multimap, key, list, parent);
    }
}

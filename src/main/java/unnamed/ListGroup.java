/*
 * Immutable wrapper holding a read-only copy of a list, with EMPTY as a shared instance built over
 * the empty frozen list.
 */
package unnamed;

import java.util.List;

public final class ListGroup implements Bundleable {
    public static final ListGroup EMPTY;
    public final AbstractReadOnlyList items;

    static {
        ListIndexIterator listIndexIterator = AbstractReadOnlyList.EMPTY_ITERATOR;
        EMPTY = new ListGroup(RegularFrozenList.EMPTY, 0L);
        int i = Util.SDK_INT;
        Integer.toString(0, 36);
        Integer.toString(1, 36);
    }

    public ListGroup(List list, long j) {
        this.items = AbstractReadOnlyList.copyOf(list);
    }
}

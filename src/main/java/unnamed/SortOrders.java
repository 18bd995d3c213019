package unnamed;

/** Orderings of format values (SortComparator kinds 3 and 4). */
public final class SortOrders {
    /** Ascending, with -1 (no value) before every other value. */
    public static final SortOrder ASCENDING = new SortOrder(new SortComparator((byte) 3));
    /** Every pair ties. */
    public static final SortOrder DEFAULT = new SortOrder(new SortComparator((byte) 4));

    private SortOrders() {
    }
}

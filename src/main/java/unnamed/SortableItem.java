package unnamed;

/** An item ordered by its priority (SortComparator kinds 2 and 22). */
public class SortableItem {
    public int priority;
}

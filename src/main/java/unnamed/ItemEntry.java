package unnamed;

/** A list entry that wraps a prioritised item. */
public class ItemEntry {
    public final SortableItem item;

    public ItemEntry(SortableItem item) {
        this.item = item;
    }
}

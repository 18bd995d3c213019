package unnamed;

/**
 * An item of a selectable list, known by its key.
 */
public class SelectableItem {
    public final String key;

    public SelectableItem(String key) {
        this.key = key;
    }
}

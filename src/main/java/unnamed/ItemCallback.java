package unnamed;

/**
 * Hears a tap on one item of a list.
 */
public interface ItemCallback {
    void onItemClick(Object item);
}

package unnamed;

/**
 * Hears a long press on one item of a list, to offer actions for it.
 */
public interface ItemActionListener {
    void onItemAction(Object item);
}

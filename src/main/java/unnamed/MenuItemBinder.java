package unnamed;

/** A row view of a popup menu that shows one item (AppCompat's MenuView.ItemView). */
public interface MenuItemBinder {
    void initialize(MenuItemImpl item);
}

package unnamed;

/**
 * A submenu: a menu opened from one item of a parent menu. Closing it closes the whole menu tree
 * through the root menu.
 */
public class ExtendedMenu extends MenuBuilder {
    public final MenuBuilder parentMenu;
    /** The parent's item that opens this submenu. */
    public final MenuItemImpl item;

    public ExtendedMenu(MenuBuilder parentMenu, MenuItemImpl item) {
        super(parentMenu.context);
        this.parentMenu = parentMenu;
        this.item = item;
    }

    /** The top menu of the tree this submenu belongs to. */
    public MenuBuilder getRootMenu() {
        return parentMenu instanceof ExtendedMenu ? ((ExtendedMenu) parentMenu).getRootMenu() : parentMenu;
    }
}

package unnamed;

/**
 * Presenter state of an action menu: its own menu, the id of the submenu opened last and the
 * callback told about submenus opening and menus closing.
 */
public final class TabletRule {
    public MenuBuilder cityPtr;
    public int selection;
    public SelectionCallback callback;
}

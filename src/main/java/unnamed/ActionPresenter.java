package unnamed;

/**
 * Presents a menu: told which menu it shows when an action menu view hands its menu on.
 */
public interface ActionPresenter {
    void setMenu(MenuBuilder menu);
}

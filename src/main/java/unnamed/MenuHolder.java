/*
 * Immutable holder pairing a popup menu presenter with a menu builder and an int type.
 */
package unnamed;

public final class MenuHolder {
    public final PopupMenuPresenter2 presenter;
    public final MenuBuilder menu;
    public final int type;

    public MenuHolder(PopupMenuPresenter2 popupMenuPresenter, MenuBuilder menuBuilder, int i) {
        this.presenter = popupMenuPresenter;
        this.menu = menuBuilder;
        this.type = i;
    }
}

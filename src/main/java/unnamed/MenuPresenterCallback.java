package unnamed;

import android.view.MenuItem;

/**
 * Hears the pointer entering and leaving the items of a popup menu, so a cascading menu can open
 * a submenu after a short delay or cancel it.
 */
public interface MenuPresenterCallback {
    void scheduleAt(MenuBuilder menu, MenuItemImpl item);

    void removeCallbacks(MenuBuilder menu, MenuItem item);
}

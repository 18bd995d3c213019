package unnamed;

import android.view.MenuItem;

/** Hears a menu's item selections and its mode changes (AppCompat's MenuBuilder.Callback). */
public interface MenuCallback {
    /** Returns whether the selection was handled. */
    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

    void onMenuModeChange(MenuBuilder menu);
}

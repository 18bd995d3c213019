/*
 * Closes the menu held by menuItem, if there is one, while closeImmediately is true on the owner's
 * CascadingPopup, then restores the flag. After that, it opens the item's submenu through the
 * presenter with flag 4, but only when the item is enabled and has a submenu.
 */
package unnamed;

public final class ToolbarClickTask implements Runnable
{
    public final DispatchWrapper owner;
    public final MenuHolder menuItem;
    public final MenuItemImpl menuView;
    public final MenuBuilder presenter;

    public ToolbarClickTask(final DispatchWrapper owner, final MenuHolder menuItem, final MenuItemImpl menuView, final MenuBuilder presenter) {
        this.owner = owner;
        this.menuItem = menuItem;
        this.menuView = menuView;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        final CascadingPopup popup = (CascadingPopup)this.owner.value;
        final MenuHolder menuItem = this.menuItem;
        if (menuItem != null) {
            // The flag is set only around close(false), so only this close is immediate and later
            // closes behave as usual.
            popup.closeImmediately = true;
            menuItem.menu.close(false);
            popup.closeImmediately = false;
        }
        final MenuItemImpl submenu = this.menuView;
        if (submenu.isEnabled() && submenu.hasSubMenu()) {
            this.presenter.performItemAction(submenu, null, 4);
        }
    }
}

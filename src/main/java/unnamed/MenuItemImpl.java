package unnamed;

import android.view.MenuItem;
import android.view.View;

/** One item of a MenuBuilder: ids, state, action view and sub-menu. */
public class MenuItemImpl {
    public final MenuBuilder menu;
    public final int id;
    public final int groupId;
    public final int order;
    public CharSequence title;
    public boolean enabled = true;
    public boolean visible = true;
    /** Whether the item is shown as an action in the bar rather than in the overflow list. */
    public boolean isActionButton;
    public boolean actionViewExpanded;
    public View actionView;
    public MenuBuilder subMenu;
    public MenuItem.OnMenuItemClickListener clickListener;

    public MenuItemImpl(MenuBuilder menu, int groupId, int id, int order, CharSequence title) {
        this.menu = menu;
        this.groupId = groupId;
        this.id = id;
        this.order = order;
        this.title = title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean hasSubMenu() {
        return subMenu != null;
    }

    public View getActionView() {
        return actionView;
    }

    /** Whether the item has an action view that can be expanded and collapsed. */
    public boolean hasCollapsibleActionView() {
        return actionView != null;
    }

    /** Runs the item's click listener; returns whether it handled the click. */
    public boolean invoke() {
        return clickListener != null && clickListener.onMenuItemClick(null);
    }

    @Override
    public String toString() {
        return title != null ? title.toString() : "";
    }
}

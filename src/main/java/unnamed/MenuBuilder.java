package unnamed;

import android.content.Context;

import java.util.ArrayList;

/** A menu: its items, which of them show as actions, and the item whose action view is expanded. */
public class MenuBuilder {
    /** performItemAction flag: keep the menu open after the action. */
    public static final int FLAG_PERFORM_NO_CLOSE = 1;

    public final Context context;
    public final ArrayList<MenuItemImpl> items = new ArrayList<>();
    public final ArrayList<MenuItemImpl> actionItems = new ArrayList<>();
    public final ArrayList<MenuItemImpl> nonActionItems = new ArrayList<>();
    public MenuItemImpl expandedItem;
    public boolean groupDividersEnabled;
    public boolean isClosing;
    public boolean actionItemsStale = true;
    /** Told when the menu closes; may be null. */
    public Runnable onClose;

    public MenuBuilder(Context context) {
        this.context = context;
    }

    public MenuItemImpl add(int groupId, int id, int order, CharSequence title) {
        MenuItemImpl item = new MenuItemImpl(this, groupId, id, order, title);
        int index = items.size();
        while (index > 0 && items.get(index - 1).order > order) {
            index--;
        }
        items.add(index, item);
        onItemsChanged(true);
        return item;
    }

    public MenuItemImpl getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public boolean isGroupDividersEnabled() {
        return groupDividersEnabled;
    }

    /** Marks the action lists for rebuilding after items changed. */
    public void onItemsChanged(boolean structureChanged) {
        actionItemsStale = true;
    }

    /** Splits the visible items into action items and overflow items, if they changed. */
    public void flagActionItems() {
        if (!actionItemsStale) {
            return;
        }
        actionItems.clear();
        nonActionItems.clear();
        for (MenuItemImpl item : items) {
            if (!item.isVisible()) {
                continue;
            }
            if (item.isActionButton) {
                actionItems.add(item);
            } else {
                nonActionItems.add(item);
            }
        }
        actionItemsStale = false;
    }

    public ArrayList<MenuItemImpl> getNonActionItems() {
        flagActionItems();
        return nonActionItems;
    }

    public ArrayList<MenuItemImpl> getActionItems() {
        flagActionItems();
        return actionItems;
    }

    /** Collapses the item's action view if it is the expanded one; returns whether it was. */
    public boolean collapseItemActionView(MenuItemImpl item) {
        if (item != expandedItem || !item.actionViewExpanded) {
            return false;
        }
        item.actionViewExpanded = false;
        expandedItem = null;
        onItemsChanged(false);
        return true;
    }

    /** Expands the item's action view; returns whether it was expanded. */
    public boolean expandItemActionView(MenuItemImpl item) {
        if (!item.hasCollapsibleActionView()) {
            return false;
        }
        if (expandedItem != null && expandedItem != item) {
            collapseItemActionView(expandedItem);
        }
        item.actionViewExpanded = true;
        expandedItem = item;
        onItemsChanged(false);
        return true;
    }

    /**
     * Runs the item's action. An item with an action view expands it, an item with a sub-menu
     * keeps the menu open for it, and any other item closes the menu unless flags hold
     * FLAG_PERFORM_NO_CLOSE. presenter is the view that asked, or null.
     */
    public boolean performItemAction(Object item, Object presenter, int flags) {
        MenuItemImpl itemImpl = (MenuItemImpl) item;
        if (itemImpl == null || !itemImpl.isEnabled()) {
            return false;
        }
        boolean invoked = itemImpl.invoke();
        if (itemImpl.hasCollapsibleActionView()) {
            invoked |= expandItemActionView(itemImpl);
            if (invoked) {
                close(true);
            }
        } else if (itemImpl.hasSubMenu()) {
            close(false);
            invoked = true;
        } else if ((flags & FLAG_PERFORM_NO_CLOSE) == 0) {
            close(true);
        }
        return invoked;
    }

    /** Closes the menu; allMenusAreClosing tells whether parent menus close too. */
    public final void close(boolean allMenusAreClosing) {
        if (isClosing) {
            return;
        }
        isClosing = true;
        if (onClose != null) {
            onClose.run();
        }
        isClosing = false;
    }
}

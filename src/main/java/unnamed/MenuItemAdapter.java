package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

/**
 * Lists menu items but skips the expanded item when there is one. selectedIndex is that item's
 * position in menu.items, or -1.
 */
public final class MenuItemAdapter extends BaseAdapter {
    public final boolean includeHidden;
    public final LayoutInflater inflater;
    public final MenuBuilder menu;
    public final int itemLayout;
    public boolean forceShowIcon;
    public int selectedIndex = -1;

    public MenuItemAdapter(MenuBuilder menu, LayoutInflater inflater, boolean includeHidden, int itemLayout) {
        this.includeHidden = includeHidden;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayout = itemLayout;
        updateSelectedIndex();
    }

    public void updateSelectedIndex() {
        MenuItemImpl expandedItem = this.menu.expandedItem;
        if (expandedItem != null) {
            // Action flags are refreshed before items are read, the same as in getItem and
            // getCount.
            this.menu.flagActionItems();
            ArrayList<MenuItemImpl> menuItems = this.menu.items;
            int size = menuItems.size();
            for (int i = 0; i < size; i++) {
                if (menuItems.get(i) == expandedItem) {
                    this.selectedIndex = i;
                    return;
                }
            }
        }
        this.selectedIndex = -1;
    }

    @Override
    public MenuItemImpl getItem(int position) {
        ArrayList<MenuItemImpl> items;
        if (this.includeHidden) {
            this.menu.flagActionItems();
            items = this.menu.items;
        } else {
            items = this.menu.getNonActionItems();
        }
        // Positions at or past the skipped item shift up by one. Example: with selectedIndex 2,
        // position 2 returns items[3].
        return items.get(this.selectedIndex >= 0 && position >= this.selectedIndex ? position + 1 : position);
    }

    @Override
    public int getCount() {
        ArrayList<MenuItemImpl> items;
        if (this.includeHidden) {
            this.menu.flagActionItems();
            items = this.menu.items;
        } else {
            items = this.menu.getNonActionItems();
        }
        if (this.selectedIndex < 0) {
            return items.size();
        }
        // One fewer row, because the expanded item is skipped.
        return items.size() - 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(this.itemLayout, parent, false);
        }
        int currentGroupId = getItem(position).groupId;
        // The first row compares with itself, so it never gets a group divider.
        int previousGroupId = (position - 1) >= 0 ? getItem(position - 1).groupId : currentGroupId;
        ListMenuItemView menuItemView = (ListMenuItemView) convertView;
        boolean showGroupDivider = this.menu.isGroupDividersEnabled() && currentGroupId != previousGroupId;
        menuItemView.setGroupDividerEnabled(showGroupDivider);
        MenuItemBinder itemView = (MenuItemBinder) convertView;
        // Only ever set to true here. A recycled view keeps any earlier setting.
        if (this.forceShowIcon) {
            menuItemView.setForceShowIcon(true);
        }
        itemView.initialize(getItem(position));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Recomputes the skipped position before observers query the count and items again.
        updateSelectedIndex();
        super.notifyDataSetChanged();
    }
}

/*
 * A menu drop-down list that turns pointer hover and arrow keys into cascading menu actions. Hover
 * events map the pointer to an item of the wrapped MenuItemAdapter, and hoverListener is told when
 * the hovered item changes; hoveredItem remembers the last one. The expand key opens an enabled
 * item's submenu by clicking it. The collapse key clears the selection and closes the menu. Hover
 * tracking only happens after setHoverListener has supplied a listener.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

public final class CascadingMenuListView extends DropDownListView {
    /**
     * These hold Android key codes 21 (DPAD_LEFT) and 22 (DPAD_RIGHT), and are set once in the
     * constructor from the layout direction.
     */
    public final byte expandKeyCode;
    public final byte collapseKeyCode;
    public MenuPresenterCallback hoverListener;
    public MenuItemImpl hoveredItem;

    public CascadingMenuListView(Context context, boolean z) {
        super(context, z);
        // Left and right arrow keys swap roles in right-to-left layouts.
        if (1 == context.getResources().getConfiguration().getLayoutDirection()) {
            expandKeyCode = 21;
            collapseKeyCode = 22;
            return;
        }
        expandKeyCode = 22;
        collapseKeyCode = 21;
    }

    @Override
    public final boolean onHoverEvent(MotionEvent motionEvent) {
        MenuItemAdapter menuAdapter;
        if (this.hoverListener != null) {
            ListAdapter listAdapter = getAdapter();
            int i = 0;
            // Header rows come before the menu items, so their count is subtracted from the hit
            // position; with two headers, list position 5 is item 3.
            if (listAdapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listAdapter;
                i = headerViewListAdapter.getHeadersCount();
                menuAdapter = (MenuItemAdapter) headerViewListAdapter.getWrappedAdapter();
            } else {
                menuAdapter = (MenuItemAdapter) listAdapter;
            }
            MenuItemImpl item = null;
            int pointToPosition;
            // Leaving the view, or pointing outside the items, leaves item null, which clears the
            // hover.
            if (motionEvent.getAction() != MotionEvent.ACTION_HOVER_EXIT && (pointToPosition = pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY())) != -1 && (pointToPosition -= i) >= 0 && pointToPosition < menuAdapter.getCount()) {
                item = menuAdapter.getItem(pointToPosition);
            }
            MenuItemImpl previousItem = this.hoveredItem;
            // Callbacks fire only when the hovered item changes, so moving within one item does
            // not reschedule anything.
            if (previousItem != item) {
                MenuBuilder menu = menuAdapter.menu;
                if (previousItem != null) {
                    // Pending work for the old item is cancelled before work for the new one is
                    // scheduled.
                    this.hoverListener.removeCallbacks(menu, (MenuItem) previousItem);
                }
                this.hoveredItem = item;
                if (item != null) {
                    this.hoverListener.scheduleAt(menu, item);
                }
            }
        }
        // The event always reaches the superclass, whether or not a listener is set.
        return super.onHoverEvent(motionEvent);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        MenuItemAdapter menuAdapter;
        ListMenuItemView itemView = (ListMenuItemView) getSelectedView();
        if (itemView == null || i != this.expandKeyCode) {
            if (itemView == null || i != this.collapseKeyCode) {
                return super.onKeyDown(i, keyEvent);
            }
            // The selection is cleared, then the adapter's menu is closed, and the key counts as
            // handled.
            setSelection(-1);
            ListAdapter listAdapter = getAdapter();
            if (listAdapter instanceof HeaderViewListAdapter) {
                menuAdapter = (MenuItemAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
            } else {
                menuAdapter = (MenuItemAdapter) listAdapter;
            }
            menuAdapter.menu.close(false);
            return true;
        }
        // The expand key is consumed even when the selected item is disabled or has no submenu;
        // only an enabled item with a submenu is clicked.
        if (itemView.isEnabled() && itemView.getItemData().hasSubMenu()) {
            performItemClick(itemView, getSelectedItemPosition(), getSelectedItemId());
            return true;
        }
        return true;
    }

    public void setHoverListener(MenuPresenterCallback listener) {
        this.hoverListener = listener;
    }
}

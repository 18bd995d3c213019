/*
 * Lets a Toolbar show one menu item's action view in place of its usual children. isSelected
 * expands: it moves toolbar.m and the item's action view into the toolbar, marks the action view
 * with type 2, and moves every other child, except type-2 views and toolbar.f, into toolbar.J.
 * canHandle collapses: it removes those views and adds back the ones held in toolbar.J. attachTo
 * collapses any item still expanded on the old menu before switching menus. setEnabled collapses
 * the expanded item once the menu no longer holds it.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public final class ToolbarExpandMenuPresenter implements StatefulView {
    public MenuBuilder menu;
    public MenuItemImpl expandedItem;
    public final Toolbar toolbar;

    public ToolbarExpandMenuPresenter(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void setAnchored(MenuBuilder menu, boolean closing) {
    }

    @Override
    public final boolean canHandle(MenuItemImpl item) {
        Toolbar toolbar = this.toolbar;
        View actionView = toolbar.n;
        // The view is told it is collapsing before it is removed from the toolbar.
        if (actionView instanceof CollapsibleActionView) {
            ((CollapsibleActionViewWrapper) actionView).wrappedView.onActionViewCollapsed();
        }

        toolbar.removeView(toolbar.n);
        toolbar.removeView(toolbar.m);
        toolbar.n = null;

        ArrayList hiddenViews = toolbar.J;
        // Views are added back in reverse list order. isSelected filled the list walking children
        // from the end, so reversing restores the original child order.
        for (int i = hiddenViews.size() - 1; i >= 0; --i) {
            toolbar.addView((View) hiddenViews.get(i));
        }

        hiddenViews.clear();
        this.expandedItem = null;
        toolbar.requestLayout();
        // Clearing the flag and notifying the menu lets the menu show the item as collapsed.
        item.actionViewExpanded = false;
        item.menu.onItemsChanged(false);
        toolbar.w();
        return true;
    }

    @Override
    public final void restoreState(Parcelable state) {
    }

    @Override
    public final boolean isSelected(MenuItemImpl item) {
        Toolbar toolbar = this.toolbar;
        toolbar.d();
        // A view can have only one parent, so toolbar.m is removed from any other ViewGroup before
        // it is added here.
        ViewParent parent = toolbar.m.getParent();
        if (parent != toolbar) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(toolbar.m);
            }

            toolbar.addView(toolbar.m);
        }

        View actionView = item.getActionView();
        toolbar.n = actionView;
        this.expandedItem = item;
        parent = actionView.getParent();
        if (parent != toolbar) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(toolbar.n);
            }

            LayoutParams params = Toolbar.i();
            // Keeps the vertical gravity bits of toolbar.s and adds start alignment.
            params.gravity = (toolbar.s & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.START;
            // Type 2 marks views added for the expansion, and the loop below keeps those.
            params.type = 2;
            toolbar.n.setLayoutParams(params);
            toolbar.addView(toolbar.n);
        }

        // The walk runs from the end so that removeViewAt does not shift the indexes still to
        // visit.
        for (int i = toolbar.getChildCount() - 1; i >= 0; --i) {
            View child = toolbar.getChildAt(i);
            // The layout params are cast to the toolbar's LayoutParams, so every child must carry
            // that type.
            if (((LayoutParams) child.getLayoutParams()).type != 2 && child != toolbar.f) {
                toolbar.removeViewAt(i);
                toolbar.J.add(child);
            }
        }

        toolbar.requestLayout();
        item.actionViewExpanded = true;
        item.menu.onItemsChanged(false);
        actionView = toolbar.n;
        if (actionView instanceof CollapsibleActionView) {
            ((CollapsibleActionViewWrapper) actionView).wrappedView.onActionViewExpanded();
        }

        toolbar.w();
        return true;
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final void attachTo(Context context, MenuBuilder menu) {
        // An item still expanded on the previous menu is collapsed before the new menu is stored.
        MenuBuilder previousMenu = this.menu;
        if (previousMenu != null) {
            MenuItemImpl item = this.expandedItem;
            if (item != null) {
                previousMenu.collapseItemActionView(item);
            }
        }

        this.menu = menu;
    }

    @Override
    public final void setEnabled(boolean cleared) {
        // If the menu still holds the expanded item, the expansion stays. Otherwise, including
        // when the menu is null, the item is collapsed through canHandle.
        if (this.expandedItem != null) {
            MenuBuilder menu = this.menu;
            if (menu != null) {
                int size = menu.items.size();
                for (int i = 0; i < size; ++i) {
                    if (this.menu.getItem(i) == this.expandedItem) {
                        return;
                    }
                }
            }

            this.canHandle(this.expandedItem);
        }
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        return false;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    /**
     * No state is saved, and restoreState ignores its argument.
     */
    @Override
    public final Parcelable saveState() {
        return null;
    }
}

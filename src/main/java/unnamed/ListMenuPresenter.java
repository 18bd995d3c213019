/*
 * Presents a menu as a list of items, backed by a lazily created adapter and an expanded menu
 * view. Tapping a row forwards the item at that position to the menu's performItemAction, with
 * this presenter and flags 0. A submenu opens in its own dialog, driven by a second presenter
 * whose callback is a dialog helper. The view's hierarchy state is saved and restored under the
 * Bundle key "android:menu:list".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.ExpandedMenuView;

public final class ListMenuPresenter implements StatefulView, AdapterView.OnItemClickListener {
    public Context context;
    public MenuItemAdapter2 adapter;
    public LayoutInflater inflater;
    public MenuBuilder menu;
    public ExpandedMenuView menuView;
    public SelectionCallback callback;

    public ListMenuPresenter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void setAnchored(MenuBuilder menuBuilder, boolean z) {
        // Forwards the call unchanged to the callback, when one is set.
        SelectionCallback selectionCallback = this.callback;
        if (selectionCallback != null) {
            selectionCallback.onSelectionChanged(menuBuilder, z);
        }
    }

    @Override
    public final boolean canHandle(MenuItemImpl menuItemImpl) {
        return false;
    }

    @Override
    public final void restoreState(Parcelable parcelable) {
        // The cast assumes the state came from saveState, which always returns a Bundle or null. A
        // Bundle without the key leaves the view untouched.
        SparseArray sparseParcelableArray = ((Bundle) parcelable).getSparseParcelableArray("android:menu:list");
        if (sparseParcelableArray != null) {
            this.menuView.restoreHierarchyState(sparseParcelableArray);
        }
    }

    @Override
    public final boolean isSelected(MenuItemImpl menuItemImpl) {
        return false;
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final void attachTo(Context context, MenuBuilder menuBuilder) {
        if (this.context != null) {
            this.context = context;
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(context);
            }
        }
        // A new menu means the list contents change, so an existing adapter is told to reload.
        // With no adapter yet, nothing is refreshed.
        this.menu = menuBuilder;
        MenuItemAdapter2 menuItemAdapter2 = this.adapter;
        if (menuItemAdapter2 != null) {
            menuItemAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public final void setEnabled(boolean z) {
        // The flag is not read. Every call just asks an existing adapter to refresh.
        MenuItemAdapter2 menuItemAdapter2 = this.adapter;
        if (menuItemAdapter2 != null) {
            menuItemAdapter2.notifyDataSetChanged();
        }
    }

    // Shows the sub menu as a list in its own dialog
    @Override
    public final boolean onItemClick2(SubMenuBuilder subMenuBuilder) {
        // A submenu with no visible items opens no dialog, and false tells the caller it was not
        // handled.
        if (!subMenuBuilder.hasVisibleItems()) {
            return false;
        }
        MenuDialogHelper menuDialogHelper = new MenuDialogHelper();
        menuDialogHelper.subMenu = subMenuBuilder;
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(subMenuBuilder.context);
        // The dialog's list uses its own presenter, built with the dialog builder's context. Its
        // callback is the helper, so selections and closing inside the dialog reach the helper,
        // not this presenter.
        ListMenuPresenter listMenuPresenter = new ListMenuPresenter(alertDialogBuilder.getContext());
        menuDialogHelper.presenter = listMenuPresenter;
        listMenuPresenter.callback = menuDialogHelper;
        subMenuBuilder.attachPresenter(listMenuPresenter, subMenuBuilder.context);
        ListMenuPresenter dialogPresenter = menuDialogHelper.presenter;
        MenuItemAdapter2 menuItemAdapter2 = dialogPresenter.adapter;
        // The adapter is created on demand and stored on the dialog presenter, so onItemClick on
        // that presenter can look items up through it.
        if (menuItemAdapter2 == null) {
            menuItemAdapter2 = new MenuItemAdapter2(dialogPresenter);
            dialogPresenter.adapter = menuItemAdapter2;
        }
        AlertParams alertParams = alertDialogBuilder.params;
        alertParams.adapter = menuItemAdapter2;
        alertParams.onClickListener = menuDialogHelper;
        View view = subMenuBuilder.customHeader;
        // A custom header view replaces both the icon and the title. Otherwise the submenu's icon
        // and title are shown.
        if (view != null) {
            alertParams.customView = view;
        } else {
            alertParams.icon = subMenuBuilder.icon;
            alertDialogBuilder.setTitle(subMenuBuilder.title);
        }
        alertParams.onDismissListener = menuDialogHelper;
        menuDialogHelper.dialog = alertDialogBuilder.create();
        // The helper is set as the dismiss listener on the built dialog as well as in the builder
        // params.
        menuDialogHelper.dialog.setOnDismissListener(menuDialogHelper);
        // The window type and flags are changed before show, so they are in effect when the dialog
        // window is added.
        WindowManager.LayoutParams attributes = menuDialogHelper.dialog.getWindow().getAttributes();
        attributes.type = 1003;
        attributes.flags |= 131072;
        menuDialogHelper.dialog.show();
        // This presenter's callback hears about the opened submenu only after the dialog is on
        // screen.
        SelectionCallback listener = this.callback;
        if (listener != null) {
            listener.onSubMenuSelected(subMenuBuilder);
        }
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final Parcelable saveState() {
        // No view means no state to save, and null is returned. Otherwise the whole view hierarchy
        // state is packed into a SparseArray inside a Bundle.
        if (this.menuView == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        SparseArray<Parcelable> sparseArray = new SparseArray<>();
        View view = this.menuView;
        if (view != null) {
            view.saveHierarchyState(sparseArray);
        }
        bundle.putSparseParcelableArray("android:menu:list", sparseArray);
        return bundle;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.menu.performItemAction(this.adapter.getItem(i), this, 0);
    }

    @Override
    public final void setListener(SelectionCallback selectionCallback) {
        throw null;
    }
}

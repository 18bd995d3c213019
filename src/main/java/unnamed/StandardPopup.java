package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.galvoto.quanzi.R;

/**
 * A menu shown as one drop-down list under its anchor (AppCompat's StandardMenuPopup), used where
 * the screen is too narrow for cascading submenus.
 */
public final class StandardPopup extends PopupMenuPresenter implements PopupWindow.OnDismissListener {
    public final Context context;
    public final MenuBuilder menu;
    public final MenuItemAdapter adapter;
    public final PopupMenuPresenter2 popup;
    /** The widest the list may be: half the screen, or the preference dialog width if larger. */
    public final int maxWidth;
    public View anchorView;
    public PopupWindow.OnDismissListener dismissListener;
    public SelectionCallback callback;
    public int gravity;

    public StandardPopup(Context context, MenuBuilder menu, View anchorView, int popupStyleAttr, boolean overflowOnly) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        // An overflow-only list leaves out the items shown as actions.
        this.adapter = new MenuItemAdapter(menu, LayoutInflater.from(context), !overflowOnly, R.layout.abc_popup_menu_item_layout);
        Resources res = context.getResources();
        this.maxWidth = Math.max(res.getDisplayMetrics().widthPixels / 2, res.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));
        this.popup = new PopupMenuPresenter2(context, null, popupStyleAttr, 0);
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        if (anchorView == null) {
            throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
        }
        popup.setOnDismissListener(this);
        popup.itemClickListener = this;
        popup.modal = true;
        popup.anchorView = anchorView;
        popup.gravity = gravity;
        popup.adapter = adapter;
        popup.width = measureContentWidth(adapter, context, maxWidth);
        popup.show();
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return popup.isShowing();
    }

    /** The list closed (an item was chosen or a touch fell outside): the menu closes with it. */
    @Override
    public void onDismiss() {
        menu.close(true);
        if (callback != null) {
            callback.onSelectionChanged(menu, true);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /** A standard popup shows only its own menu. */
    @Override
    public void addMenu(MenuBuilder menu) {
    }

    @Override
    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    @Override
    public void setForceShowIcon(boolean forceShowIcon) {
        adapter.forceShowIcon = forceShowIcon;
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void setHorizontalOffset(int offset) {
        popup.horizontalOffset = offset;
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void setOverlapAnchor(boolean overlapAnchor) {
        popup.popupWindow.setOverlapAnchor(overlapAnchor);
    }

    @Override
    public void setVerticalOffset(int offset) {
        popup.verticalOffset = offset;
    }
}

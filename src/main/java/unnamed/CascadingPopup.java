package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.galvoto.quanzi.R;

import java.util.ArrayList;

/**
 * A menu whose submenus open in lists beside their parent (AppCompat's CascadingMenuPopup).
 * holders keeps the lists shown, outermost first; hovering an item with a submenu posts its
 * opening on handler, tokened by the menu (see DispatchWrapper.scheduleAt and ToolbarClickTask).
 */
public final class CascadingPopup extends PopupMenuPresenter implements PopupWindow.OnDismissListener {
    public final Context context;
    public final int popupStyleAttr;
    public final boolean overflowOnly;
    /** The widest a list may be: half the screen, or the preference dialog width if larger. */
    public final int maxWidth;
    public final Handler handler = new Handler();
    /** MenuHolders of the lists shown, outermost first. */
    public final ArrayList holders = new ArrayList();
    /** Menus added before the first show. */
    public final ArrayList<MenuBuilder> pendingMenus = new ArrayList<>();
    /** Hears the pointer over the lists' items. */
    public final DispatchWrapper hoverListener = new DispatchWrapper(this, (byte) 14);
    /** Set around a close that must not animate (a submenu replacing its siblings). */
    public boolean closeImmediately;
    public View anchorView;
    public PopupWindow.OnDismissListener dismissListener;
    public SelectionCallback callback;
    public boolean forceShowIcon;
    public int gravity;
    public int horizontalOffset;
    public int verticalOffset;
    public boolean overlapAnchor;

    public CascadingPopup(Context context, View anchorView, int popupStyleAttr, boolean overflowOnly) {
        this.context = context;
        this.anchorView = anchorView;
        this.popupStyleAttr = popupStyleAttr;
        this.overflowOnly = overflowOnly;
        Resources res = context.getResources();
        this.maxWidth = Math.max(res.getDisplayMetrics().widthPixels / 2, res.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        for (MenuBuilder menu : pendingMenus) {
            showMenu(menu);
        }
        pendingMenus.clear();
    }

    /**
     * Opens a list for the menu: the first one under the anchor, each later one beside the last
     * list shown, level with its top. Closing the menu closes its list and the lists after it.
     */
    public void showMenu(final MenuBuilder menu) {
        MenuItemAdapter adapter = new MenuItemAdapter(menu, LayoutInflater.from(context), !overflowOnly, R.layout.abc_cascading_menu_item_layout);
        adapter.forceShowIcon = forceShowIcon;
        PopupMenuPresenter2 popup = new PopupMenuPresenter2(context, null, popupStyleAttr, 0);
        popup.menuPresenter = hoverListener;
        popup.itemClickListener = this;
        popup.setOnDismissListener(this);
        popup.modal = true;
        popup.gravity = gravity;
        popup.adapter = adapter;
        popup.width = measureContentWidth(adapter, context, maxWidth);
        // 1 is the right side, 0 the left; a right-to-left layout opens submenus to the left.
        int position = anchorView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 0 : 1;
        if (holders.isEmpty()) {
            popup.anchorView = anchorView;
            popup.horizontalOffset = horizontalOffset;
            popup.verticalOffset = verticalOffset;
            popup.popupWindow.setOverlapAnchor(overlapAnchor);
        } else {
            View parentList = ((MenuHolder) holders.get(holders.size() - 1)).presenter.listView;
            popup.anchorView = parentList;
            popup.horizontalOffset = position == 1 ? parentList.getWidth() : -popup.width;
            popup.verticalOffset = -parentList.getHeight();
        }
        popup.show();
        holders.add(new MenuHolder(popup, menu, position));
        menu.onClose = () -> closeMenu(menu);
    }

    /** Closes the menu's list and every list opened after it. */
    public void closeMenu(MenuBuilder menu) {
        int index = -1;
        for (int i = 0; i < holders.size(); i++) {
            if (((MenuHolder) holders.get(i)).menu == menu) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        for (int i = holders.size() - 1; i >= index; i--) {
            MenuHolder holder = (MenuHolder) holders.remove(i);
            holder.presenter.setOnDismissListener(null);
            if (closeImmediately) {
                holder.presenter.popupWindow.setAnimationStyle(0);
            }
            holder.presenter.dismiss();
        }
        if (holders.isEmpty()) {
            handler.removeCallbacksAndMessages(null);
            if (callback != null) {
                callback.onSelectionChanged(menu, true);
            }
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        if (!holders.isEmpty()) {
            closeMenu(((MenuHolder) holders.get(0)).menu);
        }
    }

    @Override
    public boolean isShowing() {
        return !holders.isEmpty() && ((MenuHolder) holders.get(0)).presenter.isShowing();
    }

    /** A list closed by itself (a touch outside it): its menu closes. */
    @Override
    public void onDismiss() {
        for (int i = 0; i < holders.size(); i++) {
            MenuHolder holder = (MenuHolder) holders.get(i);
            if (!holder.presenter.isShowing()) {
                holder.menu.close(false);
                closeMenu(holder.menu);
                return;
            }
        }
    }

    @Override
    public void addMenu(MenuBuilder menu) {
        if (isShowing()) {
            showMenu(menu);
        } else {
            pendingMenus.add(menu);
        }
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
        this.forceShowIcon = forceShowIcon;
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void setHorizontalOffset(int offset) {
        this.horizontalOffset = offset;
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void setOverlapAnchor(boolean overlapAnchor) {
        this.overlapAnchor = overlapAnchor;
    }

    @Override
    public void setVerticalOffset(int offset) {
        this.verticalOffset = offset;
    }
}

/*
 * Builds and shows a popup menu for a MenuBuilder anchored to a view, choosing lazily between a
 * cascading and a standard presenter by screen size. getPopupImpl creates the presenter once and
 * wires the menu, dismiss listener, anchor, callback, icon flag and gravity, then caches it in
 * popupImpl. showAt positions and shows it. onDismiss clears the cache, so gravity or
 * popupCallback changes only take effect on the next build.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galvoto.quanzi.R;

public class PopupHelper {
    public final Context context;
    public final MenuBuilder menuBuilder;
    public View anchorView;
    public boolean overlapAnchor;
    public final int menuWidth;
    public final boolean hasSubMenu;
    public PopupMenuPresenter popupImpl;
    public int gravity = Gravity.START;
    public PopupWindow.OnDismissListener dismissListener;
    public final PopupDismissListener menuCallback = new PopupDismissListener(this);
    public SelectionCallback popupCallback;

    /**
     * The overlapAnchor argument is stored in hasSubMenu and popupStyleAttr in menuWidth, and
     * these are what the presenter constructors receive; popupStyleRes is not kept.
     */
    public PopupHelper(Context context, MenuBuilder menuBuilder, View anchorView, boolean overlapAnchor, int popupStyleAttr, int popupStyleRes) {
        this.context = context;
        this.menuBuilder = menuBuilder;
        this.anchorView = anchorView;
        this.hasSubMenu = overlapAnchor;
        this.menuWidth = popupStyleAttr;
    }

    public final PopupMenuPresenter getPopupImpl() {
        PopupMenuPresenter impl = this.popupImpl;
        if (impl == null) {
            Context context2 = this.context;
            Display display = ((WindowManager) context2.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            Point point = new Point();
            display.getRealSize(point);

            // Uses the shorter side of the full display size, so rotation does not change the
            // choice; a 1080 by 2340 px screen compares 1080 against the dimension in pixels.
            int i = Math.min(point.x, point.y);

            int menuMinWidth = context2.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);

            // 屏幕最短边够宽时使用级联菜单，否则使用普通弹出菜单
            if (i >= menuMinWidth) {
                PopupMenuPresenter cascadingPopup = new CascadingPopup(this.context, this.anchorView, this.menuWidth, this.hasSubMenu);
                impl = cascadingPopup;

            } else {
                PopupMenuPresenter standardPopup = new StandardPopup(this.context, this.menuBuilder, this.anchorView, this.menuWidth, this.hasSubMenu);
                impl = standardPopup;
            }
            impl.addMenu(this.menuBuilder);
            impl.setOnDismissListener(this.menuCallback);
            impl.setAnchorView(this.anchorView);
            impl.setCallback(this.popupCallback);
            impl.setForceShowIcon(this.overlapAnchor);
            impl.setGravity(this.gravity);

            this.popupImpl = impl;
        }
        return impl;
    }

    public final boolean isShowing() {
        ShowablePopup popup = this.popupImpl;
        return popup != null && popup.isShowing();
    }

    /**
     * Dropping popupImpl forces the next getPopupImpl to build a new presenter and redo the
     * cascading-or-standard choice.
     */
    public void onDismiss() {
        this.popupImpl = null;
        PopupWindow.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean useOffsets, boolean overlapAnchor) {
        PopupMenuPresenter popup = getPopupImpl();
        popup.setOverlapAnchor(overlapAnchor);
        if (useOffsets) {
            // Masks the resolved gravity to its horizontal bits (7) and checks for right (5); for
            // right-aligned menus x moves left by the anchor's width.
            if ((Gravity.getAbsoluteGravity(this.gravity, anchorView.getLayoutDirection()) & 7) == 5) {
                x -= anchorView.getWidth();
            }
            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);
            // The bounds are a square 48dp wide centred on (x, y); at density 2.0 offset is 48 px,
            // giving Rect(x-48, y-48, x+48, y+48). Without useOffsets, the presenter keeps its
            // previous offsets and bounds.
            int offset = (int) ((48.0f * this.context.getResources().getDisplayMetrics().density) / 2.0f);
            popup.bounds = new Rect(x - offset, y - offset, x + offset, y + offset);
        }
        popup.show();
    }
}

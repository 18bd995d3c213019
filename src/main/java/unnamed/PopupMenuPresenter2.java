/*
 * Implements a menu popup that builds its list as a CascadingMenuListView, which reports hover
 * back to this object. removeCallbacks and scheduleAt are forwarded to menuPresenter when one is
 * set, and do nothing when it is null. A static block looks up PopupWindow's setTouchModal by
 * reflection once, when the class is initialised.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class PopupMenuPresenter2 extends MenuPopupBase implements MenuPresenterCallback {
    public DispatchWrapper menuPresenter;
    @Override
    public final DropDownListView createMenuPopup(Context context, boolean anchorViewBase) {
        CascadingMenuListView listView = new CascadingMenuListView(context, anchorViewBase);
        listView.setHoverListener(this);
        return listView;
    }
    @Override
    public final void removeCallbacks(MenuBuilder builder, MenuItem item) {
        DispatchWrapper dispatchWrapper = this.menuPresenter;
        if (dispatchWrapper != null) {
            dispatchWrapper.removeCallbacks(builder, item);
        }
    }

    @Override
    public final void scheduleAt(MenuBuilder menuBuilder, MenuItemImpl menuItem) {
        DispatchWrapper dispatchWrapper = this.menuPresenter;
        if (dispatchWrapper != null) {
            dispatchWrapper.scheduleAt(menuBuilder, menuItem);
        }
    }

    /**
     * Null above API 28, or when getDeclaredMethod throws NoSuchMethodException, so any use must
     * check it first.
     */
    public static final Method setTouchModalMethod;

    // setTouchModal is only looked up reflectively on API 28 and below
    static {
        Method method = null;
        try {
            if (Build.VERSION.SDK_INT <= 28) {
                method = PopupWindow.class.getDeclaredMethod("setTouchModal", new Class[]{Boolean.TYPE});
            }
        } catch (NoSuchMethodException ignored) {
        }
        setTouchModalMethod = method;
    }

    public PopupMenuPresenter2(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }
}

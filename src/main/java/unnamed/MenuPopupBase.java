package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/**
 * A list shown in a PopupWindow under an anchor view (AppCompat's ListPopupWindow, with only what
 * the menu popups use). The list is built on the first show and dropped on dismiss.
 */
public class MenuPopupBase {
    public final Context context;
    public final PopupWindow popupWindow;
    public ListAdapter adapter;
    public DropDownListView listView;
    public View anchorView;
    public AdapterView.OnItemClickListener itemClickListener;
    public int horizontalOffset;
    public int verticalOffset;
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    /** Gravity of the popup against its anchor. */
    public int gravity;
    /** A modal popup takes focus, so touches outside it dismiss it. */
    public boolean modal;

    public MenuPopupBase(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        this.context = context;
        this.popupWindow = new PopupWindow(context, attributeSet, defStyleAttr, defStyleRes);
        this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /** Builds the list view; hijackFocus is true for a popup that is not modal. */
    public DropDownListView createMenuPopup(Context context, boolean hijackFocus) {
        return new DropDownListView(context, hijackFocus);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void show() {
        if (listView == null) {
            listView = createMenuPopup(context, !modal);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
            listView.setFocusable(true);
            listView.setFocusableInTouchMode(true);
            popupWindow.setContentView(listView);
        }
        popupWindow.setFocusable(modal);
        popupWindow.setOutsideTouchable(!modal);
        if (popupWindow.isShowing()) {
            popupWindow.update(anchorView, horizontalOffset, verticalOffset, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            return;
        }
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(anchorView, horizontalOffset, verticalOffset, gravity);
        listView.setSelection(-1);
    }

    public void dismiss() {
        popupWindow.dismiss();
        popupWindow.setContentView(null);
        listView = null;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}

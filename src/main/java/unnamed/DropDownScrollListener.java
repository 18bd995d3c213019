/*
 * Scroll listener that, when the user starts touch-scrolling a MenuPopupBase's drop-down list,
 * runs the owner's pending popupTask at once instead of waiting for the handler.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.PopupWindow;

public final class DropDownScrollListener implements AbsListView.OnScrollListener {
    public final MenuPopupBase owner;

    public DropDownScrollListener(MenuPopupBase menuPopupBase) {
        this.owner = menuPopupBase;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        MenuPopupBase menuPopupBase = this.owner;
        PopupTask popupTask = menuPopupBase.popupTask;
        PopupWindow popupWindow = menuPopupBase.popup;
        // State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, and input method mode 2 is
        // PopupWindow.INPUT_METHOD_NOT_NEEDED, in which case nothing happens.
        if (scrollState == 1) {
            if (popupWindow.getInputMethodMode() == 2) {
                return;
            }
            if (popupWindow.getContentView() != null) {
                // Removing the queued copy first stops the handler from running the task again
                // later.
                menuPopupBase.handler.removeCallbacks(popupTask);
                popupTask.run();
            }
        }
    }
}

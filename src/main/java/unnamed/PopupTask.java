package unnamed;

import android.view.View;

public final class PopupTask implements Runnable
{
    public final MenuPopupBase popup;
    public final byte tasktype;

    public PopupTask(final MenuPopupBase menuPopupBase, final byte tasktype) {
        this.tasktype = tasktype;
        this.popup = menuPopupBase;
    }

    @Override
    public final void run() {
        switch (this.tasktype) {
            // Hides the list selection and forces a new layout.
            case 0: {
                final MenuPopupWindow listView = this.popup.listView;
                if (listView != null) {
                    listView.setListSelectionHidden(true);
                    listView.requestLayout();
                    break;
                }
                break;
            }
            // Shows the popup again only when its list is attached and holds more items than child
            // views, and the child count is within itemExpandMaximum. Mode 2 is
            // PopupWindow.INPUT_METHOD_NOT_NEEDED.
            default: {
                final View view = this.popup.listView;
                if (view != null && view.isAttachedToWindow() && this.popup.listView.getCount() > this.popup.listView.getChildCount() && this.popup.listView.getChildCount() <= this.popup.itemExpandMaximum) {
                    this.popup.popupWindow.setInputMethodMode(2);
                    this.popup.show();
                    break;
                }
                break;
            }
        }
    }
}

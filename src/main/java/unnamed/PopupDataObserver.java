/*
 * Keeps a menu popup in step with its adapter. A data change re-shows the popup only while it is
 * already on screen, and invalidation dismisses it.
 */
package unnamed;

import android.database.DataSetObserver;

public final class PopupDataObserver extends DataSetObserver {
    public final MenuPopupBase popup;

    public PopupDataObserver(MenuPopupBase menuPopupBase) {
        this.popup = menuPopupBase;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        MenuPopupBase menuPopupBase = this.popup;
        if (menuPopupBase.popupWindow.isShowing()) {
            menuPopupBase.show();
        }
    }

    @Override // android.database.DataSetObserver
    public final void onInvalidated() {
        this.popup.dismiss();
    }
}

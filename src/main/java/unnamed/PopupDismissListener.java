/*
 * Forwards a PopupWindow dismissal to its PopupHelper's onDismiss and does nothing else.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupHelper owner;

    public PopupDismissListener(PopupHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.onDismiss();
    }
}

/*
 * Clears a popup reference on its owner when the popup is dismissed, and kind picks the owner: 0
 * is a DmChatActivity, 1 a DmFragment through its static clearMenuPopup, and any other value a
 * FeedPageView. The target must match the type for its kind, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.widget.PopupWindow;

import com.galvoto.quanzi.ui.DmChatActivity;
import com.galvoto.quanzi.ui.DmFragment;
import com.galvoto.quanzi.ui.FeedPageView;

public final class DismissHandler implements PopupWindow.OnDismissListener {
    public final byte kind;
    public final Object target;

    public DismissHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        switch (this.kind) {
            case 0: {
                DmChatActivity activity = (DmChatActivity) this.target;
                activity.popupWindow = null;
                return;
            }
            case 1: {
                DmFragment.clearMenuPopup((DmFragment) this.target);
                return;
            }
            default: {
                FeedPageView feedPageView = (FeedPageView) this.target;
                feedPageView.popupWindow = null;
                return;
            }
        }
    }
}

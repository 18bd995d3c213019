/*
 * Sends touches on a popup down one of two paths by kind: kind 1 hands the popup, view and event
 * to DmFragment.onMenuTouch and returns its answer; every other kind uses the outside-touch rule.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.galvoto.quanzi.ui.DmFragment;

/**
 * Touch interceptor of a popup: a touch outside the popup closes it and is consumed.
 */
public final class PopupTouchListener implements View.OnTouchListener {
    public final byte kind;
    public final PopupWindow popup;

    public PopupTouchListener(PopupWindow popup, byte kind) {
        this.kind = kind;
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 1:
                return DmFragment.onMenuTouch(popup, v, event);
            default:
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popup.dismiss();
                    return true;
                }
                // Touches inside the popup return false, so the popup's own views still receive
                // them.
                return false;
        }
    }
}

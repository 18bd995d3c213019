/*
 * Dispatches a view-tree pre-draw callback by the kind byte. Kind 0 forwards to a
 * CoordinatorLayout. Any other kind treats the target as a UserProfileActivity and checks once
 * whether its subtitle text was ellipsized, making it clickable if so.
 */
package unnamed;

import android.text.Layout;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayoutAccess;

import com.galvoto.quanzi.ui.UserProfileActivity;

public final class PreDrawDispatcher implements ViewTreeObserver.OnPreDrawListener {
    public final byte kind;
    public final KeyEvent.Callback target;

    public PreDrawDispatcher(KeyEvent.Callback target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreDraw() {
        // Every path returns true, so drawing of the current frame is never cancelled.
        switch (this.kind) {
            case 0:
                CoordinatorLayoutAccess.onPreDraw((CoordinatorLayout) this.target);
                return true;
            default:
                UserProfileActivity activity = (UserProfileActivity)this.target;
                if (activity.subtitle.getViewTreeObserver().isAlive()) {
                    // Removing itself makes the check run on the first pre-draw only; the isAlive
                    // guard is needed because removing a listener from a dead observer throws
                    // IllegalStateException.
                    activity.subtitle.getViewTreeObserver().removeOnPreDrawListener(this);
                }

                if (activity.isAlive()) {
                    Layout layout = activity.subtitle.getLayout();
                    // Only make the text expandable when its last line is ellipsized.
                    if (layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
                        activity.subtitle.setClickable(true);
                        // The click listener gets this dispatcher and the measured layout, and
                        // kind 8 selects its behaviour.
                        activity.subtitle.setOnClickListener(new ItemClickListener(this, layout, (byte)8));
                    }

                    return true;
                }

                return true;
        }
    }
}

package unnamed;

import android.view.Gravity;

import androidx.core.view.ViewCompat;

/**
 * Shows a floating action mode's popup at the top of the window, then fades its context bar in
 * (AppCompatDelegateImpl's show-action-mode-popup task).
 */
public final class ActionModeShowTask implements Runnable {
    public final ActivityDelegate delegate;

    public ActionModeShowTask(ActivityDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        ActivityDelegate d = this.delegate;
        d.popupWindow.showAtLocation(d.contentView, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        // A fade still running is ended first, so only this fade-in owns fadeAnimator.
        if (d.fadeAnimator != null) {
            d.fadeAnimator.cancel();
        }
        d.contentView.setAlpha(0.0f);
        d.fadeAnimator = ViewCompat.animate(d.contentView).alpha(1.0f);
        d.fadeAnimator.setListener(new VisibilityAnimListener(this, (byte) 0));
    }
}

/*
 * Animation listener that makes the owner's view visible when an animation starts and applies the
 * stored visibility when it ends, unless the animation was cancelled first. The cancelled flag is
 * never cleared, so one instance serves one run.
 */
package unnamed;

import android.view.View;

public final class VisibilityAnimatorListener2 extends ErrorLogger {
    public final ViewAnimationTarget owner;
    public final byte visibility;
    public boolean cancelled;

    public VisibilityAnimatorListener2(ViewAnimationTarget owner, int visibility) {
        this.owner = owner;
        // Narrowed to a byte; the View constants VISIBLE 0, INVISIBLE 4 and GONE 8 all fit.
        this.visibility = (byte) visibility;
        this.cancelled = false;
    }

    @Override
    public final void onAnimationEnd() {
        if (!cancelled) {
            owner.view.setVisibility(visibility);
        }
    }

    @Override
    public final void onAnimationCancel() {
        cancelled = true;
    }

    @Override
    public final void onAnimationStart() {
        owner.view.setVisibility(View.VISIBLE);
    }
}

/*
 * Relays an ActionProvider visibility change to the attached menuPresenter callback, if one is
 * set. It sets h on the n object of that callback's target (cast to vr0) and then calls p(true).
 * The new visibility value itself is not read.
 */
package unnamed;

import android.view.ActionProvider;

public final class ActionVisibilityListener implements ActionProvider.VisibilityListener {
    public MultiTargetCallback menuPresenter;
    public final ActionProvider actionProvider;

    public ActionVisibilityListener(zr0 owner, ActionProvider actionProvider) {
        this.actionProvider = actionProvider;
    }

    @Override
    public final void onActionProviderVisibilityChanged(boolean isVisible) {
        MultiTargetCallback p = this.menuPresenter;
        if (p != null) {
            qr0 mb = ((vr0) p.target).n;
            mb.h = true;
            mb.p(true);
        }
    }
}

/*
 * Requests window insets for a view once it is attached, removing itself first so the request
 * happens only on the first attach; both id branches do the same thing.
 */
package unnamed;

import android.view.View;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final byte id;

    public AttachStateListener(byte id) {
        this.id = id;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (this.id) {
            case 0:
                view.removeOnAttachStateChangeListener(this);
                ViewInsetsUtil.requestInsets(view);
                return;
            default:
                view.removeOnAttachStateChangeListener(this);
                ViewInsetsUtil.requestInsets(view);
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}

/*
 * Ends fade and hide animations of a content view held by an ActivityDelegate, with kind deciding
 * what onAnimationStart and onAnimationEnd do. Kinds 0 and 1 make the view visible when the
 * animation starts and, at its end, reset alpha to 1 and clear the animator. Other kinds act only
 * at the end, where they hide the view, dismiss its popup or refresh insets, kill the mode and
 * clear the animator.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.WeakHashMap;

/**
 * Animation callbacks selected by kind: 0 expects an ActionModeShowTask, 1 an ActivityDelegate,
 * any other an AsyncMediaCodecAdapter whose secondary is an ActivityDelegate. A mismatched target
 * fails its cast.
 */
public final class VisibilityAnimListener extends ViewPropertyAnimatorListenerAdapter {
    public final byte kind;
    public final Object target;

    public VisibilityAnimListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(View animatedView) {
        switch (kind) {
            case 0:
                ActionModeShowTask task = (ActionModeShowTask) this.target;
                ActivityDelegate delegate = task.delegate;
                delegate.contentView.setAlpha(1.0f);
                // Clears both the listener and the reference, so the delegate no longer holds the
                // finished animator.
                delegate.fadeAnimator.setListener(null);
                delegate.fadeAnimator = null;
                return;
            case 1:
                ActivityDelegate delegate2 = (ActivityDelegate) this.target;
                delegate2.contentView.setAlpha(1.0f);
                delegate2.fadeAnimator.setListener(null);
                delegate2.fadeAnimator = null;
                return;
            default:
                // The delegate is taken from the adapter's secondary field.
                ActivityDelegate delegate3 = (ActivityDelegate) ((AsyncMediaCodecAdapter) this.target).secondary;
                // Hiding happens before the popup is dismissed or the parent is asked for insets.
                delegate3.contentView.setVisibility(View.GONE);
                PopupWindow popup = delegate3.popupWindow;
                if (popup != null) {
                    popup.dismiss();
                } else if (delegate3.contentView.getParent() instanceof View) {
                    View view = (View) delegate3.contentView.getParent();
                    WeakHashMap tagStore = ViewTagStore.tags;
                    ViewInsetsUtil.requestInsets(view);
                }
                // After killMode, the animator is cleared the same way as in kinds 0 and 1.
                delegate3.contentView.killMode();
                delegate3.fadeAnimator.setListener(null);
                delegate3.fadeAnimator = null;
                ViewGroup viewGroup = delegate3.decorContainer;
                WeakHashMap tagStore2 = ViewTagStore.tags;
                // Insets are requested on decorContainer every time, after the optional request on
                // the parent.
                ViewInsetsUtil.requestInsets(viewGroup);
                return;
        }
    }

    @Override
    public void onAnimationStart(View animatedView) {
        switch (kind) {
            case 0:
                ((ActionModeShowTask) this.target).delegate.contentView.setVisibility(View.VISIBLE);
                return;
            case 1:
                ActivityDelegate delegate = (ActivityDelegate) this.target;
                delegate.contentView.setVisibility(View.VISIBLE);
                // The parent is asked for insets only when it is a View.
                if (delegate.contentView.getParent() instanceof View) {
                    View view = (View) delegate.contentView.getParent();
                    WeakHashMap tagStore = ViewTagStore.tags;
                    ViewInsetsUtil.requestInsets(view);
                    return;
                }
                return;
            default:
                // Hiding has nothing to do when the animation starts.
                return;
        }
    }
}

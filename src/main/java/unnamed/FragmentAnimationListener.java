/*
 * Watches a fragment's view animation. When it ends, an ActionRunnable holding this listener is
 * posted to the container rather than run inside the callback. Start and end both run a
 * verbose-level log check on the FragmentManager tag, and repeat events do nothing.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.Objects;

public final class FragmentAnimationListener implements Animation.AnimationListener {
    public final Object fragment;
    public final ViewGroup container;
    public final View animatingView;
    public final CompletionAction operation;

    public FragmentAnimationListener(Object fragment, ViewGroup container, View animatingView, CompletionAction operation) {
        this.fragment = fragment;
        this.container = container;
        this.animatingView = animatingView;
        this.operation = operation;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Posting defers the completion work to the container's message queue, after
        // onAnimationEnd returns. The runnable gets this listener, so it can reach fragment,
        // container, animatingView and operation.
        ActionRunnable task = new ActionRunnable(this, (byte) 6);
        container.post(task);
        // FragmentManager's logging check is package-private; it reads this tag.
        if (Log.isLoggable("FragmentManager", 2)) {
            Objects.toString(fragment);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // FragmentManager's logging check is package-private; it reads this tag.
        if (Log.isLoggable("FragmentManager", 2)) {
            Objects.toString(fragment);
        }
    }
}

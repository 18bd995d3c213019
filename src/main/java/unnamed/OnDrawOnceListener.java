/*
 * Runs an action once, just before a view's next draw, and then unregisters itself. runOnNextDraw
 * registers one listener both for pre-draw and for attach-state changes. Detaching removes both
 * registrations without running the action, and attaching refreshes the cached observer.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class OnDrawOnceListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public final Runnable action;
    public final View target;

    /**
     * Cached observer, replaced on each attach because a view's tree observer can change.
     */
    public ViewTreeObserver observer;

    public OnDrawOnceListener(Runnable action, View view) {
        this.target = view;
        this.observer = view.getViewTreeObserver();
        this.action = action;
    }

    public static void runOnNextDraw(Runnable action, View view) {
        if (view == null) {
            throw new NullPointerException("view == null");
        }
        OnDrawOnceListener preDrawListener = new OnDrawOnceListener(action, view);
        ViewTreeObserver vto = view.getViewTreeObserver();

        vto.addOnPreDrawListener(preDrawListener);
        view.addOnAttachStateChangeListener(preDrawListener);
    }

    @Override
    public final boolean onPreDraw() {
        // Removing from a dead observer throws, so the view's current observer is used instead.
        boolean isAlive = this.observer.isAlive();
        View target = this.target;
        if (isAlive) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            target.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        target.removeOnAttachStateChangeListener(this);
        this.action.run();
        // Returning true lets the current draw go ahead.
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        this.observer = v.getViewTreeObserver();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        boolean isAlive = this.observer.isAlive();
        View target = this.target;
        if (isAlive) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            target.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        target.removeOnAttachStateChangeListener(this);
    }
}

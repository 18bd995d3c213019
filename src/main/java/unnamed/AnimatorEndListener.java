package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Cleanup after a change animation. Mode 0 finishes the old holder; any other mode finishes the
 * new one.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final byte mode;
    public final ItemAnimatorImpl adapter;
    public final ItemHolder item;
    public final ViewPropertyAnimator animator;
    public final View view;

    public AnimatorEndListener(ItemAnimatorImpl adapter, ItemHolder item, ViewPropertyAnimator animator, View view, byte mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        byte mode = this.mode;
        ItemHolder item = this.item;
        ItemAnimatorImpl adapter = this.adapter;
        View view = this.view;
        ViewPropertyAnimator animator = this.animator;
        switch(mode) {
            case 0:
                // The listener is detached first, so later use of this view's animator does not
                // run this end handler again.
                animator.setListener(null);
                // Alpha and translation go back to identity so a reused view is not left faded or
                // shifted.
                view.setAlpha(1.0F);
                view.setTranslationX(0.0F);
                view.setTranslationY(0.0F);
                adapter.dispatchChangeFinished(item.oldHolder);
                adapter.changeAnimations.remove(item.oldHolder);
                // Runs after removal from changeAnimations, so the remaining set already excludes
                // this holder.
                adapter.dispatchFinishedWhenDone();
                break;
            default:
                animator.setListener(null);
                view.setAlpha(1.0F);
                view.setTranslationX(0.0F);
                view.setTranslationY(0.0F);
                adapter.dispatchChangeFinished(item.newHolder);
                adapter.changeAnimations.remove(item.newHolder);
                adapter.dispatchFinishedWhenDone();
        }

    }

    @Override
    public final void onAnimationStart(Animator animation) {
        byte mode = this.mode;
        ItemAnimatorImpl adapter = this.adapter;
        switch(mode) {
            case 0:
                // Start events do no work beyond throwing if adapter is null.
                adapter.getClass();
                break;
            default:
                adapter.getClass();
        }

    }
}

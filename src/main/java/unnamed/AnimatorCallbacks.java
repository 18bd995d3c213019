/*
 * Routes Animator lifecycle callbacks to one of four behaviours chosen by mode, with first and
 * second holding the objects that behaviour acts on. Mode 0 removes a snapshot bitmap from a
 * FrameLayout when the animation cancels or ends. Mode 1 tracks a Transition's running animators,
 * and mode 2 forwards start, cancel and end to an AnimationPhaseListener. Any other mode completes
 * a ProgressAnimation and notifies a view on end.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

public final class AnimatorCallbacks extends AnimatorListenerAdapter {
    public final byte mode;
    public final Object first;
    public final Object second;

    /**
     * Sets mode 1 with the arguments swapped into the fields: the map goes to first and the
     * transition to second, which is the order onAnimationEnd casts them in.
     */
    public AnimatorCallbacks(Transition transition, ArrayMap2 arrayMap2) {
        this.mode = (byte) 1;
        this.second = transition;
        this.first = arrayMap2;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 0:
                ResourceUtils.removeSnapshot((FrameLayout) this.first, (Bitmap) this.second);
                return;
            case 2:
                ((AnimationPhaseListener) this.first).onCancelled();
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                ResourceUtils.removeSnapshot((FrameLayout) this.first, (Bitmap) this.second);
                return;
            // Mode 1 cleans up only here, because cancel falls through to the default; Android
            // calls onAnimationEnd after onAnimationCancel, so cancelled animators are still
            // removed from both collections.
            case 1:
                ((ArrayMap2) this.first).remove(animator);
                ((Transition) this.second).runningAnimators.remove(animator);
                return;
            case 2:
                ((AnimationPhaseListener) this.first).onEnded();
                return;
            default:
                ((ProgressAnimation) this.first).state.setFraction(1.0f);
                AnimationDispatcher.dispatchEnd((View) this.second);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 1:
                ((Transition) this.second).runningAnimators.add(animator);
                return;
            case 2:
                ((AnimationPhaseListener) this.first).onStarted();
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }

    public AnimatorCallbacks(Object obj, Object obj2, byte b) {
        this.mode = b;
        this.first = obj;
        this.second = obj2;
    }
}

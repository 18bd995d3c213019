/*
 * Keeps overlayView in overlayParent's overlay for the life of an animation and removes it when
 * the animation ends. While it is shown, taggedView carries overlayView under the
 * save_overlay_view tag; clearOverlay undoes both and sets active to false, and a reversed start
 * puts both back. Pause takes the view out of the overlay and resume returns it, and g clears only
 * while active is still set.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galvoto.quanzi.R;

public final class OverlayAnimatorListener extends AnimatorListenerAdapter implements no1 {
    public final View overlayView;
    public final ViewGroup overlayParent;
    public final TransitionOwner owner;
    public final View taggedView;
    /**
     * Starts true; clearOverlay sets it false and a reversed start sets it true again.
     */
    public boolean active = true;

    public OverlayAnimatorListener(TransitionOwner transitionOwner, ViewGroup viewGroup, View view, View view2) {
        this.owner = transitionOwner;
        this.overlayParent = viewGroup;
        this.overlayView = view;
        this.taggedView = view2;
    }

    public final void clearOverlay() {
        this.taggedView.setTag(R.id.save_overlay_view, null);
        this.overlayParent.getOverlay().remove(this.overlayView);
        this.active = false;
    }

    @Override // unnamed.no1
    public final void b(oo1 transition) {
        throw null;
    }

    @Override // unnamed.no1
    public final void c() {
    }

    @Override // unnamed.no1
    public final void e(oo1 transition) {
        throw null;
    }

    @Override // unnamed.no1
    public final void d() {
    }

    @Override // unnamed.no1
    public final void f(oo1 transition) {
    }

    @Override // unnamed.no1
    public final void a(oo1 transition) {
        transition.y(this);
    }

    @Override // unnamed.no1
    public final void g(oo1 transition) {
        if (this.active) {
            clearOverlay();
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator, boolean z) {
        // This overrides the platform default that forwards to the one-argument form, so the end
        // of a reversed run leaves the overlay in place.
        if (!z) {
            clearOverlay();
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        clearOverlay();
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorPauseListener
    public final void onAnimationPause(Animator animator) {
        this.overlayParent.getOverlay().remove(this.overlayView);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorPauseListener
    public final void onAnimationResume(Animator animator) {
        View view = this.overlayView;
        // If the view gained another parent during the pause it is not added back, and the owner
        // is cancelled instead.
        if (view.getParent() == null) {
            this.overlayParent.getOverlay().add(view);
            return;
        }
        this.owner.cancel();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator, boolean z) {
        // Only a reversed start restores the tag and the overlay; a forward start changes nothing.
        if (z) {
            this.taggedView.setTag(R.id.save_overlay_view, this.overlayView);
            this.overlayParent.getOverlay().add(this.overlayView);
            this.active = true;
        }
    }
}

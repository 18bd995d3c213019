package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the three hide animations of the player controls. While one runs the state is 3;
 * at its end the state becomes 1 (kind 0: only the progress bar is left) or 2 (other kinds: all
 * hidden). A show asked for meanwhile (pendingHide) is run then.
 */
public final class ControlsSetListener extends AnimatorListenerAdapter {
    public final PlaybackControlsController controller;
    public final PlaybackControlView owner;
    public final byte kind;

    public ControlsSetListener(PlaybackControlsController controller, PlaybackControlView owner, byte kind) {
        this.controller = controller;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        controller.setState(3);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        controller.setState(kind == 0 ? 1 : 2);
        if (controller.pendingHide) {
            owner.post(controller.fadeInRunnable);
            controller.pendingHide = false;
        }
    }
}

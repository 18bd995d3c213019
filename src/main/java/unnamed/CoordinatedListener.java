/*
 * Transition listener with two modes chosen by the constructor. Kind 0 starts target once the
 * observed transition ends. Kind 1 treats target as a FadeTransition: it starts the fade on the
 * first step, and it counts down childCount as each observed transition ends, finishing the fade
 * at zero. In both modes the listener removes itself from the transition on end.
 */
package unnamed;

public final class CoordinatedListener extends  ListenerAdapter {
    public final byte kind;
    public Transition target;

    public CoordinatedListener(Transition transition) {
        this.kind = 0;
        this.target = transition;
    }

    @Override
    public void onStep(Transition transition) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                FadeTransition fade = (FadeTransition) this.target;
                // The playing flag stops starting from being called again on later steps.
                if (!fade.playing) {
                    fade.starting();
                    fade.playing = true;
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onEnd(Transition transition) {
        switch (this.kind) {
            case 0:
                this.target.start();
                transition.removeListener(this);
                return;
            default:
                FadeTransition fade = (FadeTransition) this.target;
                fade.childCount--;
                // Only the last ending child clears playing and fires onAnimationEnd, so a
                // childCount of 3 needs three onEnd calls.
                if (fade.childCount == 0) {
                    fade.playing = false;
                    fade.onAnimationEnd();
                }
             transition.removeListener(this);
                return;
        }
    }

    public CoordinatedListener() {
        this.kind = 1;
    }
}

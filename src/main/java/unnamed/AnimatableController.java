package unnamed;

import android.graphics.drawable.Animatable;

/**
 * Starts and stops an {@link Animatable}; kinds other than 0 go through {@link ControllableAnimation}.
 */
public final class AnimatableController extends ViewUtils2 {
    // Kind selector
    public final byte kind;
    // The object to control
    public final Animatable animatable;

    /**
     * Kind 0 drives the Animatable directly. Any other kind casts it to ControllableAnimation, so
     * that object must implement ControllableAnimation or start and stop will throw.
     */
    public AnimatableController(Animatable animatable, byte kind) {
        this.kind = kind;
        this.animatable = animatable;
    }

    @Override
    public final void startAnimation() {
        switch (this.kind) {
            case 0:
                Animatable animatable = this.animatable;
                animatable.start();
                return;
            default:
                ControllableAnimation controllable = (ControllableAnimation) this.animatable;
                controllable.start();
                return;
        }
    }

    @Override
    public final void stopAnimation() {
        switch (this.kind) {
            case 0:
                Animatable animatable = this.animatable;
                animatable.stop();
                return;
            default:
                ControllableAnimation controllable = (ControllableAnimation) this.animatable;
                controllable.stop();
                return;
        }
    }
}

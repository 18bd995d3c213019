package unnamed;

import android.graphics.drawable.Animatable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

/**
 * Starts and stops an {@link Animatable}; kinds other than 0 go through {@link Animatable2Compat}.
 */
public final class AnimatableController extends ViewUtils2 {
    // Kind selector
    public final byte kind;
    // The object to control
    public final Animatable animatable;

    /**
     * Kind 0 drives the Animatable directly. Any other kind casts it to Animatable2Compat, so
     * that object must implement Animatable2Compat or start and stop will throw.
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
                Animatable2Compat controllable = (Animatable2Compat) this.animatable;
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
                Animatable2Compat controllable = (Animatable2Compat) this.animatable;
                controllable.stop();
                return;
        }
    }
}

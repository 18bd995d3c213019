package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End-icon animation listener picked by kind. Kind 0 shows the icon when the clear-text show
 * animation starts; kind 1 hides it when the hide animation ends; kind 2 ends the dropdown fade-out:
 * it refreshes the icon state and fades the icon back in.
 */
public final class IconAnimatorListener extends AnimatorListenerAdapter {
    public final AlphaHolder owner;
    public final byte kind;

    public IconAnimatorListener(AlphaHolder owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (this.kind == 0) {
            this.owner.textInputLayout.setEndIconVisible(true);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                this.owner.textInputLayout.setEndIconVisible(false);
                return;
            default: {
                ExposedDropdownEndIconDelegate dropdown = (ExposedDropdownEndIconDelegate) this.owner;
                dropdown.updateEndIcon();
                dropdown.fadeInAnimator.start();
            }
        }
    }
}

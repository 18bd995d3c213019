/*
 * Animator listener that runs start and end actions chosen by animationType on a
 * PlaybackControlsController's views or state. Types 0 and 1 shrink the progress bar scale to 0 or
 * grow it to 1 over 250 ms, and hide or show the background, center and minimal controls. Types 2
 * and 3 set state 4 at start and 0 at end. Type 4 slides in the extra controls and hides the basic
 * ones at end. Type 5 shows the basic controls at start and hides the extra ones at end.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    public final PlaybackControlsController owner;
    public final byte animationType;

    public VisibilityAnimatorListener(PlaybackControlsController owner, byte animationType) {
        this.animationType = animationType;
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (animationType) {
            case 0:
                // Only a non-compact ExpandableView is animated; a running scale animation is
                // cancelled first so the new one starts from the current scale.
                if (owner.progressView instanceof ExpandableView && !owner.compactMode) {
                    ExpandableView progressBar = (ExpandableView) owner.progressView;
                    ValueAnimator valueAnimator = progressBar.scaleAnimator;
                    if (valueAnimator.isStarted()) {
                        valueAnimator.cancel();
                    }
                    valueAnimator.setFloatValues(progressBar.scale, 0f);
                    valueAnimator.setDuration(250L);
                    valueAnimator.start();
                }
                break;
            case 1:
                if (owner.backgroundView != null) {
                    owner.backgroundView.setVisibility(View.VISIBLE);
                }
                if (owner.centerControls != null) {
                    owner.centerControls.setVisibility(View.VISIBLE);
                }
                // Compact mode shows the minimal controls; otherwise they are hidden and the
                // progress bar grows back.
                if (owner.compactMode) {
                    if (owner.minimalControls != null) {
                        owner.minimalControls.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (owner.minimalControls != null) {
                        owner.minimalControls.setVisibility(View.INVISIBLE);
                    }
                    if (owner.progressView instanceof ExpandableView && !owner.compactMode) {
                        ExpandableView progressBar = (ExpandableView) owner.progressView;
                        ValueAnimator valueAnimator = progressBar.scaleAnimator;
                        if (valueAnimator.isStarted()) {
                            valueAnimator.cancel();
                        }
                        valueAnimator.setFloatValues(progressBar.scale, 1f);
                        // Padding is turned back on before the bar grows.
                        progressBar.paddingDisabled = false;
                        valueAnimator.setDuration(250L);
                        valueAnimator.start();
                    }
                }
                break;
            case 2:
                owner.setState(4);
                break;
            case 3:
                owner.setState(4);
                break;
            case 4:
                if (owner.extraControlsScroll != null) {
                    View extraRoot = owner.extraControlsScroll;
                    extraRoot.setVisibility(View.VISIBLE);
                    // The extra controls start one full width to the right, scrolled by the same
                    // width.
                    extraRoot.setTranslationX(extraRoot.getWidth());
                    extraRoot.scrollTo(extraRoot.getWidth(), 0);
                }
                break;
            default:
                // Types 5 and above show the basic controls when the animation starts.
                if (owner.basicControls != null) {
                    owner.basicControls.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (animationType) {
            case 0:
                if (owner.backgroundView != null) {
                    owner.backgroundView.setVisibility(View.INVISIBLE);
                }
                if (owner.centerControls != null) {
                    owner.centerControls.setVisibility(View.INVISIBLE);
                }
                if (owner.minimalControls != null) {
                    owner.minimalControls.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                // The end returns the state to 0, undoing the 4 set at start.
                owner.setState(0);
                break;
            case 3:
                owner.setState(0);
                break;
            case 4:
                if (owner.basicControls != null) {
                    owner.basicControls.setVisibility(View.INVISIBLE);
                }
                break;
            case 5:
                if (owner.extraControlsScroll != null) {
                    owner.extraControlsScroll.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Type 1 and unlisted types only run the adapter's default end handling.
                super.onAnimationEnd(animation);
                break;
        }
    }
}

/*
 * Applies a target visibility to one view when an animation or transition ends, and keeps its
 * parent's layout suppressed while it runs. Suppression starts in the constructor, is lifted on
 * end or pause, and is restored on resume. The visibility value is written through
 * setTransitionAlphaCompat unless the animation was canceled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A transition listener to apply visibility to target views.
 */
public final class TransitionListenerImpl extends AnimatorListenerAdapter implements TransitionListener {

  public final ViewGroup parent;
  public final View view;
  public final int visibility;

  public final boolean transitionGroupEnabled;

  public boolean suppressed;

  public boolean canceled = false;

  public TransitionListenerImpl(int visibility, View view) {
    this.view = view;
    this.visibility = visibility;
    // The parent is captured once here; a view with no parent leaves it null, which turns off both
    // suppression and invalidation.
    parent = (ViewGroup) view.getParent();
    transitionGroupEnabled = true;
    setSuppressLayout(true);
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    canceled = true;
  }

  @Override
  public void onAnimationEnd(Animator animation, boolean isReverse) {
    // A reversed run returns before anything is applied, so layout stays suppressed.
    if (isReverse) {
      return;
    }
    if (!canceled) {
      ViewLayoutUtils.setTransitionAlphaCompat(view, visibility);
      if (parent != null) {
        parent.invalidate();
      }
    }
    setSuppressLayout(false);
  }

  @Override
  public void onAnimationRepeat(Animator animation) {}

  @Override
  public void onAnimationStart(Animator animation, boolean isReverse) {
    // Starting in reverse resets the value to 0 and redraws the parent.
    if (isReverse) {
      ViewLayoutUtils.setTransitionAlphaCompat(view, 0);
      if (parent != null) {
        parent.invalidate();
      }
    }
  }

  @Override
  public void onAnimationStart(Animator animation) {}

  @Override
  public void onAnimationEnd(Animator animation) {
    if (!canceled) {
      ViewLayoutUtils.setTransitionAlphaCompat(view, visibility);
      if (parent != null) {
        parent.invalidate();
      }
    }
    setSuppressLayout(false);
  }

  @Override
  public void onTransitionStart(Transition transition) {
    // Stays registered until the transition ends so pause and resume callbacks still reach it.
  }

  @Override
  public void onTransitionEnd(Transition transition) {
    transition.removeListener(this);
  }

  @Override
  public void onTransitionCancel(Transition transition) {}

  @Override
  public void onTransitionPause() {
    setSuppressLayout(false);

    if (!canceled) {
      ViewLayoutUtils.setTransitionAlphaCompat(view, visibility);
    }
  }

  @Override
  public void onTransitionResumeListener(Transition transition) {
    throw null;
  }

  @Override
  public void onTransitionPauseListener(Transition transition) {
    throw null;
  }

  @Override
  public void onTransitionResume() {
    // Resume mirrors pause: suppression comes back, and the value returns to 0 unless canceled.
    setSuppressLayout(true);

    if (!canceled) {
      ViewLayoutUtils.setTransitionAlphaCompat(view, 0);
    }
  }

  public final void setSuppressLayout(boolean suppress) {
    // The suppressed flag drops duplicate calls, so repeated requests for the same state do not
    // reach suppressLayout again.
    if (transitionGroupEnabled && suppressed != suppress && parent != null) {
      suppressed = suppress;
      AppUpdateHelper.suppressLayout(parent, suppress);
    }
  }

}

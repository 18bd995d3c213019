/*
 * Listens to a fade animation on one view and a transition around it. While the animation runs, it
 * gives the view a hardware layer if it has overlapping rendering and no layer yet. It resets
 * transition alpha to 1 on cancel and on a forward end. saveAlpha stores the view's current
 * transition alpha in a view tag, and clearSavedAlpha removes it. The layerChanged flag is shared
 * between start and end.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.galvoto.quanzi.R;

public final class TransitionAlphaListener extends AnimatorListenerAdapter implements TransitionListener {
   public boolean layerChanged;
   public final View view;

   public TransitionAlphaListener(View view) {
      super();
      this.layerChanged = false;
      this.view = view;
   }

   @Override
   public final void onTransitionStart(Transition transition) {
   }

   @Override
   public final void saveAlpha() {
      View view = this.view;
      float alpha;
      // A view that is not visible is saved with alpha 0, whatever its transition alpha is.
      if (view.getVisibility() == View.VISIBLE) {
         alpha = ViewLayoutUtils.IMPL.getTransitionAlpha(view);
      } else {
         alpha = 0.0F;
      }

      view.setTag(R.id.transition_pause_alpha, alpha);
   }

   @Override
   public final void clearSavedAlpha() {
      this.view.setTag(R.id.transition_pause_alpha, (Object)null);
   }

   @Override
   public final void onTransitionResume(Transition transition) {
   }

   @Override
   public final void onTransitionPause(Transition transition) {
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
      ViewLayoutUtils.IMPL.setTransitionAlpha(this.view, 1.0F);
   }

   @Override
   public final void onAnimationEnd(Animator animator, boolean isReverse) {
      // The layer is removed only if onAnimationStart added it, so a layer the view already had is
      // left in place.
      if (this.layerChanged) {
         this.view.setLayerType(0, null);
      }

      if (!isReverse) {
         ListUtils layoutUtils = ViewLayoutUtils.IMPL;
         View view = this.view;
         layoutUtils.setTransitionAlpha(view, 1.0F);
      }

   }

   @Override
   public final void onAnimationStart(Animator animator) {
      View view = this.view;
      // A layer is added only for views with overlapping rendering that have none, so fading does
      // not blend overlapping children one by one.
      if (view.hasOverlappingRendering() && view.getLayerType() == 0) {
         this.layerChanged = true;
         view.setLayerType(2, null);
      }

   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      // The one-argument end callback is treated as a forward end, so the alpha is reset to 1.
      this.onAnimationEnd(animator, false);
   }

   @Override
   public final void onTransitionEnd(Transition transition) {
      throw null;
   }

   @Override
   public final void onTransitionCancel(Transition transition) {
      throw null;
   }
}

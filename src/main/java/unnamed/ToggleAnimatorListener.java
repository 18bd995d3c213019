/*
 * Forwards animator start and end events to the host's target. Kind 0 marks the target as
 * animating when an animation starts, and kind 1 clears the mark when one ends. Every other event
 * falls through to the adapter's empty default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ToggleAnimatorListener extends AnimatorListenerAdapter {
   public final byte kind;
   public final ToggleController host;

   public ToggleAnimatorListener(ToggleController host, byte kind) {
      this.kind = kind;
      this.host = host;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      switch(this.kind) {
         case 1:
            host.target.setAnimating(false);
            return;
         default:
            super.onAnimationEnd(animator);
      }
   }


   @Override
   public void onAnimationStart(Animator animator) {
      switch(this.kind) {
         case 0:
            host.target.setAnimating(true);
            return;
         default:
            super.onAnimationStart(animator);
      }
   }
}

/*
 * Drives an AnimationDrawable through its frames with an ObjectAnimator on the "currentIndex"
 * property, instead of the drawable's own timer. A FrameInterpolator holds each frame's duration
 * in play order plus their total. That total becomes the animator's duration, and the interpolator
 * maps elapsed time to frame indices. When reversed is true, the animator runs from the last frame
 * to the first, and the durations are stored back to front to match. Start, reverse and stop
 * delegate directly to the one animator.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

public final class FrameAnimator extends ViewUtils2 {
   public final boolean reversible;
   public final ObjectAnimator animator;

   public FrameAnimator(AnimationDrawable drawable, boolean reversed, boolean reversible) {
      int frameCount = drawable.getNumberOfFrames();
      int index = 0;
      int fromFrame;
      if (reversed) {
         fromFrame = frameCount - 1;
      } else {
         fromFrame = 0;
      }

      int toFrame;
      if (reversed) {
         toFrame = 0;
      } else {
         toFrame = frameCount - 1;
      }

      FrameInterpolator interpolator = new FrameInterpolator();
      int count = drawable.getNumberOfFrames();
      interpolator.frameCount = count;
      int[] durations = interpolator.durations;
      // The durations array is reused when it is already long enough; otherwise a new one sized to
      // the frame count replaces it.
      if (durations == null || durations.length < count) {
         durations = new int[count];
         interpolator.durations = durations;
      }

      int total = 0;

      for(; index < count; ++index) {
         // Durations are stored in play order. For example, with 3 frames lasting 100, 200 and 300
         // ms and reversed set, the array becomes 300, 200, 100, the total is 600, and the index
         // animates 2 to 0 over 600 ms.
         total += durations[index] = drawable.getDuration(reversed ? count - index - 1 : index);
      }

      interpolator.totalDuration = total;
      ObjectAnimator frameAnimator = ObjectAnimator.ofInt(drawable, "currentIndex", new int[]{fromFrame, toFrame});
      // With auto-cancel on, starting this animator cancels any other ObjectAnimator running on
      // the same drawable and property.
      frameAnimator.setAutoCancel(true);
      frameAnimator.setDuration((long)interpolator.totalDuration);
      frameAnimator.setInterpolator(interpolator);
      this.reversible = reversible;
      this.animator = frameAnimator;
   }

   @Override
   public final void reverseAnimation() {
      this.animator.reverse();
   }

   @Override
   public final void startAnimation() {
      this.animator.start();
   }

   @Override
   public final boolean isReversible() {
      return this.reversible;
   }

   @Override
   public final void stopAnimation() {
      this.animator.cancel();
   }
}

/*
 * Smooth scroller that settles a RecyclerView on the snap position computed by PageSnapHelper.
 * Speed per pixel scales with screen density and durationFor is capped at 100. When the target
 * view is found, the ScrollAction receives the snap distances and a duration derived from them.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public final class SnapScroller extends SmoothScroller {
   public final PageSnapHelper helper;

   public SnapScroller(PageSnapHelper helper, Context context) {
      super(context);
      this.helper = helper;
   }

   @Override
   public final float speedPerPixel(DisplayMetrics displayMetrics) {
      // Example: at densityDpi 320 each pixel costs 100 / 320 = 0.3125.
      return 100.0F / displayMetrics.densityDpi;
   }

   @Override
   public final int durationFor(int dx) {
      return Math.min(100, super.durationFor(dx));
   }

   @Override
   public final void onTargetFound(View targetView, ScrollAction action) {
      PageSnapHelper snapHelper = this.helper;
      int[] snapDistances = snapHelper.snapDistance(snapHelper.recyclerView.getLayoutManager(), targetView);
      int dx = snapDistances[0];
      int dy = snapDistances[1];
      // Uses the larger axis distance; since durationFor is capped at 100, the result is at most
      // ceil(100 / 0.3356) = 298.
      int distance = (int)Math.ceil(durationFor(Math.max(Math.abs(dx), Math.abs(dy))) / 0.3356);
      // The value stored as duration must be positive, otherwise the action is left unchanged.
      if (distance > 0) {
         action.dx = dx;
         action.dy = dy;
         action.duration = distance;
         action.interpolator = interpolator;
         action.changed = true;
      }

   }
}

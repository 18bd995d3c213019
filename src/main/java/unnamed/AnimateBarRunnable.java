/*
 * Runnable that animates the translationY of the ActionBarOverlayLayout's field i. Mode 0 moves it
 * back to 0, and any other mode moves it up by its own height.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class AnimateBarRunnable implements Runnable {
   public final byte mode;
   public final ActionBarOverlayLayout layout;

   public AnimateBarRunnable(ActionBarOverlayLayout layout, byte mode) {
      this.mode = mode;
      this.layout = layout;
   }

   @Override
   public final void run() {
      byte mode = this.mode;
      ActionBarOverlayLayout layout = this.layout;
      switch (mode) {
         case 0:
            layout.h();
            // The animator is stored in B, and C is set as its listener.
            layout.B = layout.i.animate().translationY(0.0F).setListener(layout.C);
            break;
         default:
            layout.h();
            // A view 56 pixels tall ends at -56, which places it fully above its resting spot.
            layout.B = layout.i.animate().translationY((float)(-layout.i.getHeight())).setListener(layout.C);
      }

   }
}

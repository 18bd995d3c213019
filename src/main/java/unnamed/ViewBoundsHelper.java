package unnamed;

import android.graphics.Rect;
import android.view.View;

/** Bounds of views on screen, for transition epicenters. */
public final class ViewBoundsHelper {

    /**
     * Sets outRect to the view's bounds in screen coordinates. A view that is not attached keeps
     * outRect as it is.
     */
    public static void applyBounds(View view, Rect outRect) {
        if (!view.isAttachedToWindow()) return;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        outRect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}

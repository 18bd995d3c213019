package unnamed;

import android.view.ViewGroup;

/**
 * Static wrappers over ViewGroup calls; suppressLayout needs API 29 or later.
 */
public abstract class ViewGroupHelper {
    public static int childDrawingOrder(ViewGroup viewGroup, int i) {
        return viewGroup.getChildDrawingOrder(i);
    }

    public static void setLayoutSuppressed(ViewGroup viewGroup, boolean z) {
        viewGroup.suppressLayout(z);
    }
}

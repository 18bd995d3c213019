package unnamed;

import android.view.View;

/**
 * Shows the top indicator while the scrolled view can still scroll up and the bottom indicator
 * while it can still scroll down (as AlertController.manageScrollIndicators does).
 */
public final class ScrollSync {
    private ScrollSync() {
    }

    public static void sync(View view, View topIndicator, View bottomIndicator) {
        if (topIndicator != null) {
            topIndicator.setVisibility(view.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (bottomIndicator != null) {
            bottomIndicator.setVisibility(view.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

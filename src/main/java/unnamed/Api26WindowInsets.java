package unnamed;

import android.view.Window;

/**
 * API 26 to 29: as API 23, and the navigation bar icons can be made dark as well.
 */
public class Api26WindowInsets extends Api23WindowInsets {
    public Api26WindowInsets(Window window, ListUtils listUtils) {
        super(window, listUtils);
    }

    public boolean isNavigationLight() {
        // 16 is SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.
        return (this.window.getDecorView().getSystemUiVisibility() & 16) != 0;
    }

    public void setNavigationLight(boolean z) {
        if (z) {
            // Translucent navigation must be cleared and bar backgrounds drawn for the flag to show.
            this.window.clearFlags(134217728);
            this.window.addFlags(Integer.MIN_VALUE);
            setSystemUiFlag(16);
            return;
        }
        unsetSystemUiFlag(16);
    }
}

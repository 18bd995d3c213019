/*
 * Controls a light status bar through the legacy system-UI visibility flags of the window's decor
 * view.
 */
package unnamed;

import android.view.Window;

public class LegacyLightStatusBarController extends StatusBarControllerBase {
    public LegacyLightStatusBarController(Window window, ListUtils listUtils) {
        super(window, listUtils);
    }

    @Override // unnamed.StatusBarControllerBase
    public final boolean isLightStatusBar() {
        return (this.window.getDecorView().getSystemUiVisibility() & 8192) != 0;
    }

    @Override // unnamed.StatusBarControllerBase
    public final void setLightStatusBar(boolean z) {
        if (z) {
            // Turning it on clears FLAG_TRANSLUCENT_STATUS and adds
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before setting SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // (8192); turning it off clears only that flag.
            this.window.clearFlags(67108864);
            this.window.addFlags(Integer.MIN_VALUE);
            setSystemUiFlag(8192);
            return;
        }
        unsetSystemUiFlag(8192);
    }
}

package unnamed;

import android.view.WindowInsetsController;

/**
 * API 30 and up: the bar icon style goes through the window's insets controller. While window is
 * set, the decor view's system UI flag is kept in step as well.
 */
public final class Api30StatusBarController extends StatusBarControllerBase {
    public final WindowInsetsController controller;

    public Api30StatusBarController(WindowInsetsController controller, ListUtils helper) {
        super(null, helper);
        this.controller = controller;
    }

    @Override
    public boolean isLightStatusBar() {
        // 8 is APPEARANCE_LIGHT_STATUS_BARS.
        return (controller.getSystemBarsAppearance() & 8) != 0;
    }

    @Override
    public void setLightStatusBar(boolean light) {
        if (light) {
            if (window != null) {
                // 8192 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
                setSystemUiFlag(8192);
            }
            SystemBarsHelper.setLightStatusBars(controller);
            return;
        }
        if (window != null) {
            unsetSystemUiFlag(8192);
        }
        SystemBarsHelper.clearLightStatusBars(controller);
    }

    @Override
    public boolean isNavigationLight() {
        // 16 is APPEARANCE_LIGHT_NAVIGATION_BARS.
        return (controller.getSystemBarsAppearance() & 16) != 0;
    }

    @Override
    public void setNavigationLight(boolean light) {
        if (light) {
            if (window != null) {
                // 16 is SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.
                setSystemUiFlag(16);
            }
            SystemBarsHelper.setLightNavigationBars(controller);
            return;
        }
        if (window != null) {
            unsetSystemUiFlag(16);
        }
        SystemBarsHelper.clearLightNavigationBars(controller);
    }
}

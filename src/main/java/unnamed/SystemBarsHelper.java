/*
 * Turns one system bar appearance bit on or off with setSystemBarsAppearance(value, mask). Passing
 * the bit as both value and mask sets it, and passing 0 with the bit as mask clears it, leaving
 * other bits untouched.
 */
package unnamed;

import android.view.WindowInsetsController;

public abstract class SystemBarsHelper {
    public static void setLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(8, 8);
    }

    public static void clearLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 8);
    }

    public static void setLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(16, 16);
    }

    public static void clearLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 16);
    }
}

/*
 * Static wrappers over two ViewConfiguration methods added in API 28: the scaled hover slop, and
 * whether menus show keyboard shortcuts. Callers need API 28 or higher.
 */
package unnamed;

import android.view.ViewConfiguration;

public abstract class ViewConfigurationApi28 {
    public static int getHoverSlop(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHoverSlop();
    }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration) {
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }
}

/*
 * Forwards to Window.setDecorFitsSystemWindows, which exists from Android 11 on.
 */
package unnamed;

import android.view.Window;

public abstract class WindowCompatHelper {
    public static void applyDecorFitsSystemWindows(Window decorWindow, boolean decorFitsSystemWindows) {
        decorWindow.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}

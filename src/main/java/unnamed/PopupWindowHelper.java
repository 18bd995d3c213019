/*
 * Static pass-throughs to PopupWindow's overlap-anchor and window-layout-type accessors; each
 * forwards its arguments unchanged and returns the platform result as is.
 */
package unnamed;

import android.widget.PopupWindow;

public abstract class PopupWindowHelper {
    public static boolean getOverlapAnchor(PopupWindow popupWindow) {
        return popupWindow.getOverlapAnchor();
    }

    public static int getWindowLayoutType(PopupWindow popupWindow) {
        return popupWindow.getWindowLayoutType();
    }

    public static void setOverlapAnchor(PopupWindow popupWindow, boolean z) {
        popupWindow.setOverlapAnchor(z);
    }

    public static void setWindowLayoutType(PopupWindow popupWindow, int i) {
        popupWindow.setWindowLayoutType(i);
    }
}

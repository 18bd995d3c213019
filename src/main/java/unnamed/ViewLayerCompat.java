/*
 * Sets a view's transition visibility according to the API level: on API 28 it goes through the
 * SafeTransformLayout parent, and on other levels it calls View.setTransitionVisibility directly
 * while nativeAvailable is still true.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public class ViewLayerCompat extends SafeTransformLayout {

    public ViewLayerCompat(byte b) {
        super(b);
    }

    // Cleared once the direct call turns out to be unavailable
    public static boolean nativeAvailable = true;

    @Override
    public void setTransitionVisibility(View view, int visibility) {
        if (Build.VERSION.SDK_INT == 28) {

            super.setTransitionVisibility(view, visibility);
        }
        else if (nativeAvailable) {
            try {
                view.setTransitionVisibility(visibility);
            }
            catch (NoSuchMethodError err) {
                nativeAvailable = false;
            }
        }
    }
}

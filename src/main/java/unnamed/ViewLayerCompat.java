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
    public void setLayerType(View view, int layerType) {
        // API 28 always uses the parent's path. Other levels try the direct call until it fails
        // once, after which nothing is set.
        if (Build.VERSION.SDK_INT == 28) {

            super.setLayerType(view, layerType);
        }
        else if (nativeAvailable) {
            try {
                view.setTransitionVisibility(layerType);
            }
            catch (NoSuchMethodError err) {
                nativeAvailable = false;
            }
        }
    }
}

/*
 * Sets the SurfaceView's surface to follow the view's window attachment rather than its
 * visibility.
 */
package unnamed;

import android.view.SurfaceView;

public abstract class SurfaceLifecycleHelper {
    public static void setLifecycleMode(SurfaceView view) {
        view.setSurfaceLifecycle(
                view.SURFACE_LIFECYCLE_FOLLOWS_ATTACHMENT);
    }
}

/*
 * Passes a SurfaceView to SurfaceLifecycleHelper.setLifecycleMode and does nothing else.
 */
package unnamed;

import android.view.SurfaceView;

public abstract class SurfaceUtils {

    public static void releaseSurface(SurfaceView surfaceView) {
        SurfaceLifecycleHelper.setLifecycleMode(surfaceView);
    }
}

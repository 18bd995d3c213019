package unnamed;

import android.util.Log;
import android.view.Surface;

/** Surface.setFrameRate (API 30): a zero rate clears the request, others ask for a fixed source rate. */
public final class SurfaceFrameRateHelper {
    private SurfaceFrameRateHelper() {
    }

    public static void setFrameRate(Surface surface, float frameRate) {
        int compatibility = frameRate == 0.0f
                ? Surface.FRAME_RATE_COMPATIBILITY_DEFAULT : Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE;
        try {
            surface.setFrameRate(frameRate, compatibility);
        } catch (IllegalStateException e) {
            Log.e("VideoFrameReleaseHelper", "Failed to call Surface.setFrameRate", e);
        }
    }
}

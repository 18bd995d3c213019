package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the SurfaceTexture a video renders into and the Surface made from it, and the player
 * callbacks that must be given each new surface.
 */
public final class SurfaceTextureHolder {

    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public SurfaceTexture surfaceTexture;
    public Surface surface;
}

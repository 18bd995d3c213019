/*
 * Receives SurfaceTexture frame signals and posts itself to a Handler. There, run latches the
 * newest frame into the texture with updateTexImage. The EGL display, context, surface and
 * SurfaceTexture are held as public fields that start null.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;

public final class FrameListener implements SurfaceTexture.OnFrameAvailableListener, Runnable {
    public final Handler handler;
    /**
     * A one-element array for a GL texture id, which is 0 until written.
     */
    public final int[] textureIdHolder;
    public EGLContext context;
    public EGLSurface surface;
    public EGLDisplay display;
    public SurfaceTexture surfaceTexture;
    // EGL config: OpenGL ES 2, RGBA 8888, no depth buffer, pbuffer surface
    public static final int[] configAttributes = {12352, 4, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12325, 0, 12327, 12344, 12339, 4, 12344};

    public FrameListener(Handler handler) {
        this.handler = handler;
        this.textureIdHolder = new int[1];
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Frame callbacks may arrive on any thread. Posting moves the texture update onto the
        // handler's thread, where updateTexImage needs its GL context current.
        this.handler.post(this);
    }

    @Override
    public final void run() {
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        // Until surfaceTexture is set, a posted run does nothing.
        if (surfaceTexture != null) {
            try {
                // A RuntimeException from the update is caught and ignored, so the handler thread
                // keeps running.
                surfaceTexture.updateTexImage();
            } catch (RuntimeException e) {
            }
        }
    }
}

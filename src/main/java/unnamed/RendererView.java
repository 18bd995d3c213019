/*
 * A GLSurfaceView that keeps its EGL context across pause, uses OpenGL ES 2 and draws through a
 * GlRenderer; setOutputBuffer puts a frame in the renderer's pending slot.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;

public final class RendererView extends GLSurfaceView implements OutputBufferRenderer {
    public static final int renderMode = 0;

    public final GlRenderer renderer = new GlRenderer(this);

    public RendererView(Context context) {
        super(context, null);
        setPreserveEGLContextOnPause(true);

        setEGLContextClientVersion(2);

        // Set the renderer.
        setRenderer(renderer);

        // Render only when there is a frame to render.
        setRenderMode(renderMode);

    }

    @Deprecated
    public OutputBufferRenderer getVideoDecoderOutputBufferRenderer() {
        return this;
    }

    public void setOutputBuffer(AbstractTimedItem outputBuffer) {
        // The atomic swap hands the frame over from whichever thread calls this; a render is
        // requested only when the slot was empty before.
        AbstractTimedItem oldBuffer = renderer.pendingBuffer.getAndSet(outputBuffer);
        if (oldBuffer != null) {
            VipStatusParser.fail();
        } else {
            renderer.view.requestRender();
        }
    }
}

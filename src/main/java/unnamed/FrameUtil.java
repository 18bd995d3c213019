package unnamed;

import android.view.Choreographer;

/**
 * Utility class for posting Runnable tasks to the next frame,
 * using the Choreographer API.
 */
public abstract class FrameUtil {

    /**
     * Posts the given Runnable to be executed on the next frame.
     *
     * @param frameTask The task to be run on the next frame.
     */
    public static void postFrame(Runnable frameTask) {
        // Choreographer.getInstance is per thread and throws if the calling thread has no Looper.
        // The posted callback runs once, on the next frame only.
        Choreographer choreographer = Choreographer.getInstance();

        // Wrap the Runnable into a FrameCallback, which will invoke the Runnable at the next frame
        Choreographer.FrameCallback frameCallback = new RunnableFrameCallback(frameTask);

        // Post the callback to Choreographer
        choreographer.postFrameCallback(frameCallback);
    }
}

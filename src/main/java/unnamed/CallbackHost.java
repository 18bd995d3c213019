package unnamed;

import android.os.Handler;

/**
 * Where a playlist's media source and DRM session events go: the handler they are posted to and
 * the listener that hears them on that handler's thread.
 */
public final class CallbackHost {
    /** Hears both the transfer events of media sources and the DRM session events. */
    public interface Listener extends TransferEventListener, TaskListener {
    }

    public final Handler handler;
    public final Listener listener;

    public CallbackHost(Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}

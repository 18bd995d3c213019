package unnamed;

import android.util.Pair;

/**
 * Hands one DRM session event to the playlist's listener: kind 0 is complete, kind 1 is start and
 * any other kind is release. pair holds the playlist-wide index and the request.
 */
public final class SimpleTask implements Runnable {
    public final byte kind;
    public final TypedCallback2 callback;
    public final Pair pair;

    public SimpleTask(TypedCallback2 callback, Pair pair, byte kind) {
        this.kind = kind;
        this.callback = callback;
        this.pair = pair;
    }

    @Override
    public final void run() {
        CallbackHost.Listener listener = ((CallbackHost) this.callback.holder).listener;
        int index = (Integer) this.pair.first;
        HttpRequest request = (HttpRequest) this.pair.second;
        switch (this.kind) {
            case 0:
                listener.onComplete(index, request);
                return;
            case 1:
                listener.onStart(index, request);
                return;
            default:
                listener.onRelease(index, request);
        }
    }
}

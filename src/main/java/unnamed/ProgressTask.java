package unnamed;

import android.util.Pair;

/** Hands a DRM session progress event to the playlist's listener; pair holds the playlist-wide index and the request. */
public final class ProgressTask implements Runnable {
    public final byte kind;
    public final TypedCallback2 callback;
    public final Pair pair;
    public final int progress;

    public ProgressTask(TypedCallback2 callback, Pair pair, int progress, byte kind) {
        this.kind = kind;
        this.callback = callback;
        this.pair = pair;
        this.progress = progress;
    }

    @Override
    public final void run() {
        ((CallbackHost) this.callback.holder).listener.onProgress((Integer) this.pair.first, (HttpRequest) this.pair.second, this.progress);
    }
}

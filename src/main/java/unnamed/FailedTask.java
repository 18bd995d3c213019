/*
 * A Runnable that reports one failed request to the listener of the CallbackHost held by callback.
 * When it runs, it passes along the playlist-wide index and request from pair, together with the
 * id generator, sample, error and canceled flag.
 */
package unnamed;

import android.util.Pair;
import java.io.IOException;

/** Hands a failed request to the playlist's listener; pair holds the playlist-wide index and the request. */
public final class FailedTask implements Runnable {
    public final byte kind;
    public final TypedCallback2 callback;
    public final Pair pair;
    public final IdGenerator idGenerator;
    public final TrackSample sample;
    public final IOException error;
    public final boolean canceled;

    public FailedTask(TypedCallback2 callback, Pair pair, IdGenerator idGenerator, TrackSample sample, IOException error, boolean canceled, byte kind) {
        this.kind = kind;
        this.callback = callback;
        this.pair = pair;
        this.idGenerator = idGenerator;
        this.sample = sample;
        this.error = error;
        this.canceled = canceled;
    }

    /**
     * Casts callback.holder to CallbackHost, pair.first to Integer and pair.second to HttpRequest,
     * so a pair of other types throws ClassCastException here.
     */
    @Override
    public final void run() {
        ((CallbackHost) this.callback.holder).listener.onRequestFailed((Integer) this.pair.first, (HttpRequest) this.pair.second, this.idGenerator, this.sample, this.error, this.canceled);
    }
}

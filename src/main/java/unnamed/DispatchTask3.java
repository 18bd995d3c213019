/*
 * Runnable that forwards one request event to the listener held by a CallbackHost. It passes along
 * the integer and request unpacked from the pair, plus the id generator and sample. Kind 0 reports
 * the request end, kind 1 the response body, and any other kind the request start.
 */
package unnamed;

import android.util.Pair;

public final class DispatchTask3 implements Runnable {

    public final byte kind;
    public final TypedCallback2 callback;
    public final Pair pair;
    public final IdGenerator idGenerator;
    public final TrackSample sample;

    /**
     * pair must hold an Integer and then an HttpRequest, and callback.holder must be a
     * CallbackHost, or run throws ClassCastException.
     */
    public DispatchTask3(TypedCallback2 callback, Pair pair, IdGenerator idGenerator, TrackSample sample, byte kind) {
        this.kind = kind;
        this.callback = callback;
        this.pair = pair;
        this.idGenerator = idGenerator;
        this.sample = sample;
    }

    @Override
    public final void run() {
        // Any kind other than 0 or 1, including values above 1, is reported as a request start.
        switch (this.kind) {
            case 0: {
                ((CallbackHost) this.callback.holder).listener.onRequestEnd(((Integer) this.pair.first).intValue(), (HttpRequest) this.pair.second, this.idGenerator, this.sample);
                return;
            }
            case 1: {
                ((CallbackHost) this.callback.holder).listener.onResponseBody(((Integer) this.pair.first).intValue(), (HttpRequest) this.pair.second, this.idGenerator, this.sample);
                return;
            }
            default:

                ((CallbackHost) this.callback.holder).listener.onRequestStart(((Integer) this.pair.first).intValue(), (HttpRequest) this.pair.second, this.idGenerator, this.sample);
                return;
        }
    }
}

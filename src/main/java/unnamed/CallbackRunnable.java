package unnamed;

/**
 * Delivers a font retrieval failure to its callback on the thread that runs it.
 */
public final class CallbackRunnable implements Runnable {
    public final AppUpdateHelper callback;
    public final int reason;
    public final byte kind;

    public CallbackRunnable(AppUpdateHelper callback, int reason, byte kind) {
        this.callback = callback;
        this.reason = reason;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onRetrievalFailed(reason);
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Tells the waiting init callbacks how TextFormatter's loading ended: load state 1 (loaded) calls
 * onInitialized, 2 (failed) calls onFailed with the error.
 */
public final class CallbackDispatcher implements Runnable {
    public final List callbacks;
    public final int loadState;
    public final Throwable error;

    public CallbackDispatcher(Collection callbacks, int loadState, Throwable error) {
        this.callbacks = new ArrayList(callbacks);
        this.loadState = loadState;
        this.error = error;
    }

    @Override
    public void run() {
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            FormatterInitCallback callback = (FormatterInitCallback) callbacks.get(i);
            if (loadState == 1) {
                callback.onInitialized();
            } else if (loadState == 2) {
                callback.onFailed(error);
            }
        }
    }
}

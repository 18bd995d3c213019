package unnamed;

import kotlin.jvm.functions.Function0;

/** Holds a callback to run when the holder is handed over. */
public final class CallbackHolder {
    public final Function0 callback;

    public CallbackHolder(Function0 callback) {
        this.callback = callback;
    }
}

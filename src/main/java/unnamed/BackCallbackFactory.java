/*
 * Hands out one shared factory that wraps four back-gesture handlers, for start, progress, invoke
 * and cancel, into a BackEventCallback.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory {
    public static final BackCallbackFactory instance = new BackCallbackFactory();

    public final OnBackInvokedCallback createBackCallback(Mapper onStarted, Mapper onProgressed, Invokable onInvoked, Invokable onCancelled) {
        return new BackEventCallback(onStarted, onProgressed, onInvoked, onCancelled);
    }
}

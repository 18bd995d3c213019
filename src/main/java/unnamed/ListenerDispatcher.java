/*
 * Sets mode from the host type at construction, then guards dispatchState with the inherited
 * dispatched flag, so one instance stores a state and calls its listeners only once.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Dispatches a state once to all listeners. Mode 2 for TabViewParams hosts, mode 3 otherwise.
 */
public class ListenerDispatcher extends BaseDispatcher {
    public int pendingCount;

    public ListenerDispatcher(ViewParams host) {
        super(host);
        if (host instanceof TabViewParams) {
            this.mode = 2;
        } else {
            this.mode = 3;
        }
    }

    @Override
    public final void dispatchState(int state) {
        // The flag is set before the loop, so a listener that calls dispatchState again returns
        // here instead of recursing.
        if (this.dispatched) return;
        this.dispatched = true;
        this.state = state;
        ArrayList listeners = this.listeners;
        // Size is read once, so listeners added during the loop are not called.
        int n = listeners.size();
        for (int i = 0; i < n; i++) {
            Listener listener = (Listener) listeners.get(i);
            // Each listener receives itself as the argument.
            listener.onDispatch(listener);
        }
    }
}

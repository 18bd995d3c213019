package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Handles a ListenerSet's iteration-finished message (what 0): each listener hears of the flags
 * it got; a newer message pending stops the round, which that message then finishes.
 */
public final class ListenerSetCallback implements Handler.Callback {
    public final ListenerSet listenerSet;

    public ListenerSetCallback(ListenerSet listenerSet) {
        this.listenerSet = listenerSet;
    }

    @Override
    public boolean handleMessage(Message message) {
        ListenerSet set = listenerSet;
        for (EventListenerHolder holder : set.listeners) {
            holder.iterationFinished(set.invoker);
            if (set.handler.handler.hasMessages(0)) {
                break;
            }
        }
        return true;
    }
}

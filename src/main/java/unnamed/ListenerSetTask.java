package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/** A queued ListenerSet event: sends the event to each holder of the snapshot taken at queue time. */
public final class ListenerSetTask implements Runnable {
    public final CopyOnWriteArraySet holders;
    public final int eventFlag;
    public final ListenerEvent event;
    public final byte kind;

    public ListenerSetTask(CopyOnWriteArraySet holders, int eventFlag, ListenerEvent event, byte kind) {
        this.holders = holders;
        this.eventFlag = eventFlag;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (Object holder : holders) {
            ((EventListenerHolder) holder).invoke(eventFlag, event);
        }
    }
}

package unnamed;

/**
 * A message sent to a player component: the target, its type (what) and payload (obj). Once the
 * target has handled it, release marks it processed and wakes any thread waiting for that.
 */
public final class MessageDelivery {
    /** Receives messages of the player. */
    public interface Target {
        void deliver(int what, Object obj) throws PlaybackError;
    }

    public final Target target;
    public final int what;
    public final Object obj;
    public boolean processed;
    public boolean delivered;

    public MessageDelivery(Target target, int what, Object obj) {
        this.target = target;
        this.what = what;
        this.obj = obj;
    }

    public synchronized void release(boolean wasDelivered) {
        this.delivered |= wasDelivered;
        this.processed = true;
        notifyAll();
    }
}

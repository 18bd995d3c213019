package unnamed;

/**
 * Opens after a fixed number of arrivals. Arrivals are counted by the caller under lock; complete
 * marks the gate done, fail marks it done with an error, and both wake any thread waiting on lock.
 * A cancelled gate no longer counts arrivals.
 */
public final class CountdownGate {
    public final Object lock = new Object();
    public long remaining;
    public boolean cancelled;
    public boolean done;
    public Exception failure;

    public CountdownGate(long count) {
        this.remaining = count;
    }

    /** Called with lock held. */
    public final void complete() {
        this.done = true;
        this.lock.notifyAll();
    }

    /** Called with lock held. */
    public final void fail(Exception e) {
        this.failure = e;
        this.done = true;
        this.lock.notifyAll();
    }
}

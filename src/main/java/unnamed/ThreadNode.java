package unnamed;

public final class ThreadNode {
    /**
     * Shared instance built through the constructor that records no thread.
     */
    public static final ThreadNode instance = new ThreadNode(0);
    public volatile Thread thread;
    public volatile ThreadNode next;

    /**
     * Records the creating thread in the node.
     */
    public ThreadNode() {
        // A plain write, as the synchronized helper of guava's AbstractFuture does for a waiter.
        this.thread = Thread.currentThread();
    }

    // Creates a node without recording the current thread
    public ThreadNode(int i) {
    }
}

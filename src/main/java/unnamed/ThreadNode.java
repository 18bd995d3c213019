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
        FutureBase.helper.putThread(this, Thread.currentThread());
    }

    // Creates a node without recording the current thread
    public ThreadNode(int i) {
    }
}

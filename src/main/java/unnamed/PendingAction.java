package unnamed;

/**
 * Holds a task waiting to run; task is cleared once it has run.
 */
public final class PendingAction {
    public Runnable task;

    public PendingAction(Runnable task) {
        this.task = task;
    }
}

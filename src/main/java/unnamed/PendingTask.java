package unnamed;

/**
 * A unit of work that a runnable hands off; execute runs it once.
 */
public interface PendingTask {
    void execute();
}

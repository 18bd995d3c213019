package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one after another on an underlying executor, in the order given. Each task is
 * wrapped in a CallbackTask (kind 0), which moves on to the next task when it ends.
 */
public final class SerialExecutor implements Executor {
    public final Executor executor;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(new CallbackTask(this, task, (byte) 0));
        if (active == null) {
            scheduleNext();
        }
    }

    /** Hands the next queued task to the executor, if any. */
    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}

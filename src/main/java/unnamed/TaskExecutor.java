/*
 * Lazily creates a single shared holder for a fixed pool of four threads made by
 * PoolThreadFactory. The volatile field and the locked second check make sure at most one instance
 * is created.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {

    public static volatile TaskExecutor instance;
    public ExecutorService executor;

    public static TaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (TaskExecutor.class) {
            if (instance == null) {
                TaskExecutor inst = new TaskExecutor();
                // The executor is set before instance is published, so other threads never see an
                // instance without its pool.
                inst.executor = Executors.newFixedThreadPool(4, new PoolThreadFactory());
                instance = inst;
            }
            return instance;
        }
    }

    public TaskExecutor() {
    }
}

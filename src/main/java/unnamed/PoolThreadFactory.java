package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the worker threads of the app's background pools: numbered daemon threads, so a pool
 * never keeps the process alive.
 */
public final class PoolThreadFactory implements ThreadFactory {
    public final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "pool-worker-" + count.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}

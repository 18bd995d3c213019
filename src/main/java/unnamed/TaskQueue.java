package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

/**
 * Runs timed items on a thread pool (OkHttp's TaskRunner). Items wait in order of the time they
 * are due; a pool thread runs ActionRunnable kind 0x13, which takes due items and runs them until
 * none is left. An item whose run returns a delay (computeSize, -1 for none) is scheduled again.
 */
public final class TaskQueue {
    public static final Logger LOGGER = Logger.getLogger(TaskQueue.class.getName());

    /** Holds the pool (target) the dispatch loops run on. */
    public static final class Dispatcher {
        public final Object target;

        public Dispatcher(ThreadPoolExecutor executor) {
            this.target = executor;
        }
    }

    public final Dispatcher dispatcher;
    /** Scheduled items, earliest due first. */
    public final ArrayList<TimedItem> items = new ArrayList<>();

    public TaskQueue(ThreadPoolExecutor executor) {
        this.dispatcher = new Dispatcher(executor);
    }

    /** Schedules the item to run after delayNanos and starts a dispatch loop for it. */
    public void schedule(TimedItem item, long delayNanos) {
        synchronized (this) {
            item.timestamp = System.nanoTime() + delayNanos;
            int index = 0;
            while (index < items.size() && items.get(index).timestamp <= item.timestamp) {
                index++;
            }
            items.add(index, item);
            notifyAll();
        }
        ((ThreadPoolExecutor) dispatcher.target).execute(new ActionRunnable(this, (byte) 0x13));
    }

    /**
     * Called with this queue's lock held. Waits for the earliest item to be due and removes it;
     * null when no item is left (or the wait was interrupted).
     */
    public TimedItem take() {
        while (!items.isEmpty()) {
            TimedItem first = items.get(0);
            long waitNanos = first.timestamp - System.nanoTime();
            if (waitNanos <= 0) {
                items.remove(0);
                return first;
            }
            try {
                wait(waitNanos / 1000000L, (int) (waitNanos % 1000000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }

    /** Runs the item; a returned delay schedules it again. */
    public void execute(TimedItem item) {
        long delayNanos = item.computeSize();
        if (delayNanos != -1L) {
            schedule(item, delayNanos);
        }
    }
}

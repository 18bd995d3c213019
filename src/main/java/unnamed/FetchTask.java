package unnamed;

import com.galvoto.quanzi.ui.LikesActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts down one liked item whose summary was fetched (or could not be); the last one to finish
 * hands the whole list to the adapter.
 */
public final class FetchTask implements Runnable {
    public final LikesActivity activity;
    public final AtomicInteger pending;
    public final List items;
    public final boolean append;

    public FetchTask(LikesActivity activity, AtomicInteger pending, List items, boolean append) {
        this.activity = activity;
        this.pending = pending;
        this.items = items;
        this.append = append;
    }

    @Override
    public final void run() {
        if (pending.decrementAndGet() == 0 && !activity.isFinishing()) {
            activity.updateAdapter(items, append);
        }
    }
}

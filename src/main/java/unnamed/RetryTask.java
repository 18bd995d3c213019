/*
 * Clears ForegroundMonitor.pendingTask when run, then starts ForegroundMonitor again with the
 * stored context unless it has been stopped meanwhile.
 */
package unnamed;

import android.content.Context;

/** A scheduled reconnect of the realtime connection. */
public final class RetryTask implements Runnable {
    public final Context context;

    public RetryTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ForegroundMonitor.pendingTask = null;
        if (!ForegroundMonitor.stopped) {
            ForegroundMonitor.start(context);
        }
    }
}

package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Executor that runs every task on the handler's thread, in post order.
 */
public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}

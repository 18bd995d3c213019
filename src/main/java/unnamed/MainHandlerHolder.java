package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainHandlerHolder {
    public static MainHandlerHolder instance;
    public final Object lock;

    public MainHandlerHolder() {
        lock = new Object();
        new Handler(Looper.getMainLooper(), new LockedMessageCallback(this));
    }

    // Waits until the lock is free, then releases it at once
    public void syncOnLock() {
        synchronized (lock) {
            return;
        }
    }

    /**
     * Shares a lock the caller supplies instead of making a new one.
     */
    public MainHandlerHolder(Object lock) {
        this.lock = lock;
    }
}

/*
 * Holds tip messages queued app-wide until an activity can show them. showPending snapshots and
 * clears the queue under its lock, then shows the tips on the activity held by the weak
 * currentActivity reference. The handler runs delayed work on the main looper.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class ToastQueue {
    public static final ArrayList pending = new ArrayList();
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static WeakReference currentActivity;

    /**
     * With no live activity set, or one finishing or destroyed, it returns and the messages stay
     * queued.
     */
    public static void showPending() {
        Activity current = null;
        Reference ref = ToastQueue.currentActivity;
        if (ref != null) {
            current = (Activity) ref.get();
        }

        if (current != null && !current.isFinishing() && !current.isDestroyed()) {
            ArrayList pending = ToastQueue.pending;
            ArrayList messages;
            synchronized (pending) {
                if (pending.isEmpty()) {
                    return;
                }

                // Copying and clearing inside the lock means messages added afterward wait for the
                // next call rather than being lost.
                messages = new ArrayList(pending);
                pending.clear();

            }
            // The first tip shows at once, the rest follow one after another
            for (int i = 0; i < messages.size(); ++i) {
                String message = (String) messages.get(i);
                if (i == 0) {
                    TipBar.showTip(current, message);
                } else {
                    // Later messages are spaced 2200 ms apart: i = 2 posts at 4400 ms, through
                    // FontLoaderTask with code 27.
                    handler.postDelayed(new FontLoaderTask(message, (byte) 27), (long) i * 2200L);
                }
            }
        }
    }
}

package unnamed;

import com.galvoto.quanzi.ui.DmChatActivity;

/**
 * The chat screen's polling tick: while the screen is in front it asks for new messages (at most
 * once per 3000 ms, see refreshIfStale) and posts itself again. onPause and onDestroy remove it.
 */
public final class RefreshRunnable implements Runnable {
    public static final long INTERVAL_MS = 3000L;

    public final byte kind;
    public final DmChatActivity activity;

    public RefreshRunnable(DmChatActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        DmChatActivity a = activity;
        if (a.isFinishing() || a.isDestroyed()) {
            return;
        }
        a.refreshIfStale();
        a.h.removeCallbacks(this);
        a.h.postDelayed(this, INTERVAL_MS);
    }
}

package unnamed;

import com.galvoto.quanzi.SplashActivity;

/**
 * The splash's warm-up, run on its background thread while the 1600 ms timer runs: a signed-in
 * user's profile is fetched again (auth/me) and ResultCallback2 type 19 saves it to the session.
 */
public final class PreloadTask implements Runnable {
    public final SplashActivity activity;
    /** SystemClock.uptimeMillis() when the splash scheduled its advance. */
    public final long startedAt;

    public PreloadTask(SplashActivity activity, long startedAt, byte kind) {
        this.activity = activity;
        this.startedAt = startedAt;
    }

    @Override
    public final void run() {
        // The splash's shutdownNow interrupts a preload that has not got this far.
        if (Thread.currentThread().isInterrupted()
                || !SessionManager.getInstance(activity).isLoggedIn()) {
            return;
        }
        ((HttpClient) ApiClientFactory.get(activity)).fetchCurrentUser(new ResultCallback2(activity, (byte) 19));
    }
}

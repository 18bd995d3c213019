package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Work a screen runs later, possibly again and again (e.g. polling for the AI assistant's reply
 * under a post): each run does the work and then the callback, but only while the screen is alive
 * and the task has not been cancelled. targetType and targetId name what the task watches, so a
 * realtime event about that item can tell whether a run is still needed.
 */
public abstract class ScheduledTask {

    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public Activity activity;
    public Runnable work;
    public Runnable callback;
    public String targetType = "";
    public long targetId;

    /** Cleared by cancel(); a disabled task never runs again. */
    public volatile boolean enabled = true;

    /** True while a run is scheduled. */
    public volatile boolean active;

    public ActionRunnable pendingRun;

    public ScheduledTask() {
    }

    public ScheduledTask(Activity activity, Runnable work, Runnable callback, String targetType, long targetId) {
        this.activity = activity;
        this.work = work;
        this.callback = callback;
        this.targetType = targetType == null ? "" : targetType;
        this.targetId = targetId;
    }

    /** One run's work; by default the work given to the constructor. */
    public void execute() {
        active = false;
        if (work != null) {
            work.run();
        }
    }

    /** Delay of the first run after start(). */
    public static final long START_DELAY_MS = 3_000L;

    /** (Re)starts the task: it runs once after START_DELAY_MS. */
    public void start() {
        enabled = true;
        schedule(START_DELAY_MS);
    }

    /** Runs the task once after delayMs (replacing a run that is still waiting). */
    public void schedule(long delayMs) {
        if (!enabled) {
            return;
        }
        if (pendingRun != null) {
            HANDLER.removeCallbacks(pendingRun);
        }
        active = true;
        // ActionRunnable kind 0 checks the screen and enabled, then calls execute() and callback.
        pendingRun = new ActionRunnable(this, (byte) 0);
        HANDLER.postDelayed(pendingRun, delayMs);
    }

    /** Stops the task for good. */
    public void cancel() {
        enabled = false;
        active = false;
        if (pendingRun != null) {
            HANDLER.removeCallbacks(pendingRun);
            pendingRun = null;
        }
    }
}

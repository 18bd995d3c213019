package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches an activity through its relaunch (AppCompat's ActivityRecreator.LifecycleCheckCallbacks).
 * When the old instance is destroyed without having been started again and the new one pauses,
 * the old instance's stop is queued at the front of the main queue (DeferredActionRunnable kind
 * 3), since older platforms skip it.
 */
public final class RecreateLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /** The token of the activity being relaunched; set by DeferredActionRunnable kind 1. */
    public Object currentActivity;
    public Activity activity;
    public final int recreatingHashCode;
    public boolean started;
    public boolean destroyed;
    public boolean stopQueued;

    public RecreateLifecycleCallbacks(Activity activity) {
        this.activity = activity;
        this.recreatingHashCode = activity.hashCode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.activity == activity) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (destroyed && !stopQueued && !started && queueOnStop(currentActivity, recreatingHashCode, activity)) {
            stopQueued = true;
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            destroyed = true;
        }
    }

    /** Queues the stop of the instance with this token and hash code; false when it is another one. */
    public static boolean queueOnStop(Object token, int hashCode, Activity activity) {
        try {
            Object activityToken = RelaunchReflection.tokenField.get(activity);
            if (activityToken != token || activity.hashCode() != hashCode) {
                return false;
            }
            Object thread = RelaunchReflection.threadField.get(activity);
            RelaunchReflection.handler.postAtFrontOfQueue(new DeferredActionRunnable((byte) 3, thread, activityToken, false));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}

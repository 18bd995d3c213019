/*
 * Static helper that registers lifecycle callbacks on one given activity instead of on the whole
 * application.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public abstract class ActivityCallbackRegistry {

    public static final void registerCallbacks(Activity activity, Application.ActivityLifecycleCallbacks callbacks) {
        activity.registerActivityLifecycleCallbacks(callbacks);
    }
}

/*
 * For each created activity, attaches androidx's ReportFragment so lifecycle events are dispatched
 * for that activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class LifecycleWatcher extends EmptyActivityLifecycleCallbacks
{
    @Override
    public void onActivityCreated(final Activity activity, final Bundle bundle) {
        // Throws NullPointerException at once for a null activity.
        activity.getClass();
        androidx.lifecycle.ReportFragment.injectIfNeededIn(activity);
    }
}

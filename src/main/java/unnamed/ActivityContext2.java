/*
 * Pairs an Activity with a ShopFilter listener in two final fields, both set once by the
 * constructor.
 */
package unnamed;

import android.app.Activity;

public final class ActivityContext2 {
    public final Activity activity;
    public final ShopFilter listener;

    public ActivityContext2(Activity activity, ShopFilter listener) {
        this.activity = activity;
        this.listener = listener;
    }
}

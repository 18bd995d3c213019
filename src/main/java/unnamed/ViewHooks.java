package unnamed;

import android.view.View;

/**
 * Run for each registered lifecycle callback when a fragment's view is created. The callbacks do
 * nothing with the view beyond requiring it to be present.
 */
public final class ViewHooks {
    private ViewHooks() {
    }

    public static void apply(View view) {
        view.getClass();
    }
}

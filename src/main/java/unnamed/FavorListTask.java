/*
 * Runnable that calls one of two methods on a FavorListActivity, chosen by the action code fixed
 * at construction.
 */
package unnamed;

import com.galvoto.quanzi.ui.FavorListActivity;

public final class FavorListTask
        implements Runnable {
    public final byte action;
    public final FavorListActivity activity;

    public FavorListTask(FavorListActivity favorListActivity, byte b) {
        action = b;
        activity = favorListActivity;
    }

    @Override
    public final void run() {
        // Action 0 refreshes the list; every other code, including negative byte values, opens the
        // publish screen instead.
        switch (action) {
            case 0:
                FavorListActivity favorlistactivity = activity;
                favorlistactivity.refresh();
                return;

            default:
                FavorListActivity favorlistactivity1 = activity;
                favorlistactivity1.openPublish();
                break;
        }
    }
}

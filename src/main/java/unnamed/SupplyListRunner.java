/*
 * Runnable that calls one of two actions on the supply list screen, chosen by mode: 0 reloads the
 * list and any other value calls openPublish.
 */
package unnamed;

import com.galvoto.quanzi.ui.SupplyListActivity;

public final class SupplyListRunner implements Runnable {
    public final byte mode;
    public final SupplyListActivity activity;

    public SupplyListRunner(SupplyListActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        SupplyListActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.reload();
                return;
            default:
                activity.openPublish();
                return;
        }
    }
}

/*
 * Runnable that calls back into a MemoryListActivity: action 0 refreshes the list.
 */
package unnamed;

import com.galvoto.quanzi.ui.MemoryListActivity;

public final class MemoryListAction implements Runnable {
    public final byte action;
    public final MemoryListActivity activity;

    public MemoryListAction(MemoryListActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.refreshList();
                break;
            // Any action value other than 0 opens publishing.
            default:
                activity.openPublish();
        }
    }
}

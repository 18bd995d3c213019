package unnamed;

import com.galvoto.quanzi.ui.BlockListActivity;

/** Result of unblocking from the block list: a successful unblock reloads the list. */
public final class ActionRequest implements SoundStateListener {
    public final BlockListActivity activity;

    public ActionRequest(BlockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(boolean blocked, boolean success) {
        if (success && activity.isAlive() && activity.pagedLoader != null) {
            activity.pagedLoader.refresh();
        }
    }
}

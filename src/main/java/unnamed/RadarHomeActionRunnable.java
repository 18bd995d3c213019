package unnamed;

import com.galvoto.quanzi.ui.RadarHomeActivity;

/**
 * Actions of the radar home screen: 0 retries after an error, 1 clears the search (the keyword
 * watcher then reloads), 2 opens publishing for the current mode, 3 reloads when live updates
 * arrive.
 */
public final class RadarHomeActionRunnable implements Runnable {
    public final RadarHomeActivity activity;
    public final byte action;

    public RadarHomeActionRunnable(RadarHomeActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void run() {
        RadarHomeActivity act = this.activity;
        switch (action) {
            case 0:
                act.refreshLayout.setRefreshing(true);
                act.reload();
                return;
            case 1:
                act.searchInput.setText("");
                return;
            case 2:
                act.openPublish();
                return;
            default:
                if (act.isFinishing() || act.isDestroyed()) return;
                act.reload();
                return;
        }
    }
}

/*
 * Handles the clicks of the my-treeholes screen. The byte given at construction chooses the
 * action: close the activity, or start a fresh load of the list.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.TreeholeMineActivity;

/**
 * Clicks on the "my treeholes" screen: 0 goes back, any other value reloads the list.
 */
public final class MineClickListener implements View.OnClickListener {
    public final TreeholeMineActivity activity;
    public final byte action;

    public MineClickListener(TreeholeMineActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                return;
            default:
                // The spinner is switched on by hand because this reload comes from a click rather
                // than from the pull gesture.
                activity.refreshLayout.setRefreshing(true);
                activity.loadMine();
                return;
        }
    }
}

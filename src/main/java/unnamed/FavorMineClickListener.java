/*
 * Handles taps on the "my favors" screen, one instance per button with its action fixed when
 * built.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.FavorMineActivity;

/**
 * Clicks on the "my favors" screen: 0 goes back, any other value reloads both lists.
 */
public final class FavorMineClickListener implements View.OnClickListener {
    public final FavorMineActivity activity;
    public final byte action;

    public FavorMineClickListener(FavorMineActivity activity, byte action) {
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
                // The spinner is switched on here; FavorMineCallbacks switches it off when each
                // list's result or error arrives.
                activity.refreshLayout.setRefreshing(true);
                activity.loadData();
                return;
        }
    }
}

/*
 * Handles clicks on the favor list screen, with the action byte fixed at construction choosing the
 * effect: 0 closes the activity, 1 opens the user's own list or the login screen, 2 opens
 * publishing, and any higher value picks a type filter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.FavorListActivity;
import com.galvoto.quanzi.ui.FavorMineActivity;
import com.galvoto.quanzi.ui.LoginActivity;

public final class FavorListClickListener implements View.OnClickListener {
    /**
     * Fixed per listener, so one class serves every button; any value above 5 falls to the "carry"
     * filter.
     */
    public final byte action;
    public final FavorListActivity activity;

    public FavorListClickListener(FavorListActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View vw) {
        switch (action) {
            case 0: {
                FavorListActivity activity = this.activity;
                activity.finish();
                return;
            }
            case 1: {
                FavorListActivity activity = this.activity;
                // Logged-out users are sent to LoginActivity instead of FavorMineActivity.
                if (!SessionManager.getInstance(activity).isLoggedIn()) {
                    Intent i = new Intent(activity, LoginActivity.class);
                    activity.startActivity(i);
                    return;
                }
                Intent i2 = new Intent(activity, FavorMineActivity.class);
                activity.startActivity(i2);
                return;
            }
            case 2: {
                FavorListActivity activity = this.activity;
                activity.openPublish();
                return;
            }
            case 3: {
                FavorListActivity activity = this.activity;
                // Actions 3 to 5 and the default differ only in the type string handed to
                // selectType.
                activity.selectType("");
                return;
            }
            case 4: {
                FavorListActivity activity = this.activity;
                activity.selectType("pickup");
                return;
            }
            case 5: {
                FavorListActivity activity = this.activity;
                activity.selectType("borrow");
                return;
            }
            default: {
                FavorListActivity activity = this.activity;
                activity.selectType("carry");
                return;
            }
        }
    }
}

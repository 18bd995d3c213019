/*
 * Deferred action for the carpool list screen, picked by a byte code: code 0 reloads the list, and
 * any other code opens the create-carpool screen, or the login screen when the session has no
 * logged-in user.
 */
package unnamed;

import android.content.Intent;

import com.galvoto.quanzi.ui.CarpoolListActivity;
import com.galvoto.quanzi.ui.CreateCarpoolActivity;
import com.galvoto.quanzi.ui.LoginActivity;

public final class CarpoolActionRunnable implements Runnable {

    public final byte actionType;
    public final CarpoolListActivity activity;

    public CarpoolActionRunnable(CarpoolListActivity activity, byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0:
                this.activity.reload();
                return;
            default:
                CarpoolListActivity carpoolListActivity = this.activity;
                // Login is checked when the runnable runs, not when it is built, so a session that
                // ended in between leads to the login screen.
                if (!SessionManager.getInstance(carpoolListActivity).isLoggedIn()) {
                    carpoolListActivity.startActivity(new Intent(carpoolListActivity, LoginActivity.class));
                    return;
                } else {
                    carpoolListActivity.startActivity(new Intent(carpoolListActivity, CreateCarpoolActivity.class));
                    return;
                }
        }
    }
}

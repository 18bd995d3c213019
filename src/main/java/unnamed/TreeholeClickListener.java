/*
 * Click handler for the tree-hole list screen, where the action byte picks the effect. 0 closes
 * the screen and 1 calls the activity's openPublish. Any other value opens TreeholeMineActivity,
 * or LoginActivity when no user is logged in.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.TreeholeListActivity;
import com.galvoto.quanzi.ui.TreeholeMineActivity;

public final class TreeholeClickListener implements View.OnClickListener {
    public final byte action;
    public final TreeholeListActivity activity;

    public TreeholeClickListener(TreeholeListActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        TreeholeListActivity activity = this.activity;
        Intent intent;
        switch (action) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                activity.openPublish();
                break;
            }
            default: {
                // Login is checked through SessionManager at click time rather than when the
                // listener is built, so the current session decides the target.
                if (!SessionManager.getInstance(activity).isLoggedIn()) {
                    intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else {
                    intent = new Intent(activity, TreeholeMineActivity.class);
                    activity.startActivity(intent);
                }
            }
        }

    }
}

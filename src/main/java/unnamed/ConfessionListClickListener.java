/*
 * Handles clicks on the confession list page, with mode choosing the action. In mode 0, a
 * logged-in session opens the create-confession screen and any other session opens the login
 * screen. Every other mode closes the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.ConfessionListActivity;
import com.galvoto.quanzi.ui.CreateConfessionActivity;
import com.galvoto.quanzi.ui.LoginActivity;

/** 表白墙列表页的点击处理。 */
public final class ConfessionListClickListener implements View.OnClickListener {

    public final ConfessionListActivity activity;
    public final byte mode;

    public ConfessionListClickListener(ConfessionListActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        byte mode = this.mode;
        ConfessionListActivity activity = this.activity;
        // Every mode value except 0, not only 1, takes the finish branch.
        switch (mode) {
            case 0:
                SessionManager instance = SessionManager.getInstance(activity);
                // 未登录时先去登录。
                if (instance.isLoggedIn()) {
                    activity.startActivity(new Intent(activity, CreateConfessionActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                return;
            default:
                activity.finish();
                return;
        }
    }
}

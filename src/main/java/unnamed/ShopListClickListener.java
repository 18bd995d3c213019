/*
 * One click listener type serves the shop list screen, with mode picking the action: 0 closes the
 * activity, 1 checks login before running a task, 2 opens the map screen, 3 and 4 set scope 0 and
 * 1, and any other value sets scope 2.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.ShopListActivity;
import com.galvoto.quanzi.ui.ShopMapActivity;

public final class ShopListClickListener implements View.OnClickListener {
    public final ShopListActivity activity;
    public final byte mode;

    public ShopListClickListener(ShopListActivity shopListActivity, byte mode) {
        this.mode = mode;
        this.activity = shopListActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                ShopListActivity shopListActivity = this.activity;
                // A logged-out user is sent to LoginActivity; only with a session is
                // SwitchRunnable variant 7 handed to DateFormatter.execute.
                if (!SessionManager.getInstance(shopListActivity).isLoggedIn()) {
                    shopListActivity.startActivity(new Intent(shopListActivity, LoginActivity.class));
                    return;
                } else {
                    DateFormatter.execute(shopListActivity, new SwitchRunnable(shopListActivity, (byte) 7));
                    return;
                }
            case 2:
                this.activity.startActivity(new Intent(this.activity, ShopMapActivity.class));
                return;
            case 3:
                this.activity.setScope(0);
                return;
            case 4:
                this.activity.setScope(1);
                return;
            default:
                this.activity.setScope(2);
                return;
        }
    }
}

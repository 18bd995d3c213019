/*
 * Handles clicks on the shop stats screen, with the kind code choosing the action.
 */
package unnamed;

import com.galvoto.quanzi.ui.ShopStatsActivity;
import com.galvoto.quanzi.ui.UserListActivity;

public final class ShopStatsClickListener implements android.view.View.OnClickListener {

    public final byte kind;
    public final ShopStatsActivity activity;

    public ShopStatsClickListener(ShopStatsActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        byte kind = this.kind;
        ShopStatsActivity activity = this.activity;
        // Kind 0 closes the screen, kind 1 reloads the stats, and any other kind opens the
        // follower list for the activity's shop id and name.
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.load();
                break;
            default:
                UserListActivity.startShopFollowers(
                        activity, activity.shopId, activity.shopName);
                break;
        }
    }
}

/*
 * Connects a shop detail activity to three callback roles: a setter that stores a pending message,
 * a converter that copies the follow flag and follow count from a JSON response into the
 * activity's shop, and a refresh that reloads the shop and then its products.
 */
package unnamed;

import com.galvoto.quanzi.ui.ShopDetailActivity;

import org.json.JSONObject;

/** Callbacks for {@link ShopDetailActivity}. */
public final class ShopDetailCallback implements ActionCallback2, Converter2, RefreshCallback {

    public final ShopDetailActivity activity;

    public ShopDetailCallback(ShopDetailActivity activity) {
        this.activity = activity;
    }

    public void setKeyword(String s) {
        activity.pendingMessage = s;
    }

    @Override
    public Object convert(Object o) {
        JSONObject data = JsonUtils.toJson(o);
        activity.shop.followed = JsonUtils.optBoolean("followed", data);
        // A response without follow_count sets the count to 0. convert returns TRUE no matter what
        // the response held.
        activity.shop.followCount = data.optInt("follow_count", 0);
        return Boolean.TRUE;
    }

    @Override
    public void refreshViews() {
        activity.loadShop();
        activity.loadProducts();
    }
}

/*
 * Handles taps on shop entries of a ShopMapActivity. Check-in needs a login, which otherwise opens
 * LoginActivity, and a location fix, which otherwise shows a tip and starts locating. Only then is
 * a POST sent to shops/{id}/checkin carrying the activity's current longitude and latitude.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.ShopDetailActivity;
import com.galvoto.quanzi.ui.ShopMapActivity;

import org.json.JSONObject;

/**
 * Type 0 checks in at the shop and any other type opens its detail page. owner.source must be a
 * ShopMapActivity.
 */
public final class ShopClickListener implements View.OnClickListener {

    public final byte type;
    public final Refresher owner;
    public final JSONObject shop;

    public ShopClickListener(Refresher owner, JSONObject shop, byte type) {
        this.type = type;
        this.owner = owner;
        this.shop = shop;
    }

    @Override
    public final void onClick(View v) {
        byte type = this.type;
        JSONObject shop = this.shop;
        Refresher owner = this.owner;
        switch (type) {
            case 0: {
                AnimationUtil.pressFeedback(v);
                ShopMapActivity activity = (ShopMapActivity) owner.source;
                int code = ShopMapActivity.defaultCode;

                // 未登录 → 直接带去登录
                if (!SessionManager.getInstance(activity).isLoggedIn()) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    // 坐标仍为 0,0 视为未定位：先提示并请求定位
                    boolean hasFix = !(activity.latitude == 0 && activity.longitude == 0);
                    if (!hasFix) {
                        TipBar.showTip(activity, "需要定位才能打卡");
                        activity.locate();
                    } else {
                        long shopId = JsonUtils.optLong("id", shop);
                        // An id of zero or below sends nothing and shows no tip.
                        if (shopId > 0) {
                            HttpClient api = ApiClientFactory.get(activity);
                            // Body keys are lng then lat, read from the activity at the moment of
                            // the tap.
                            JSONObject body = JsonUtils.of("lng", activity.longitude, "lat", activity.latitude);
                            String path = "shops/" + shopId + "/checkin";
                            ResponseParser4 rawProcessor = new ResponseParser4((byte) 27);
                            ShopMapCallback callback = new ShopMapCallback(activity, (byte) 2);
                            api.request("POST", path, body, rawProcessor, callback);
                        }
                    }
                }
                break;
            }
            default: {
                Context activity = (ShopMapActivity) owner.source;
                Intent intent = new Intent(activity, ShopDetailActivity.class);
                // The detail page receives the id as a long extra under shop_id.
                intent.putExtra("shop_id", JsonUtils.optLong("id", shop));
                activity.startActivity(intent);
                break;
            }
        }
    }
}

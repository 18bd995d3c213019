/*
 * Serves ShopMapActivity in two roles picked by mode: 1 handles the nearby-shop list load, and any
 * other value handles a check-in request. As a LocationListener it also clears the activity's
 * locating flag, stores the coordinates (or 0,0 after a location error) and calls loadNearbyShops.
 * Handlers skip UI work once the activity is finishing or destroyed, and a successful check-in
 * reloads the shop list.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.galvoto.quanzi.ui.ShopMapActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ShopMapCallback implements LocationListener, ResponseCallback
{
    public final byte mode;
    public final ShopMapActivity activity;


    public ShopMapCallback( ShopMapActivity activity2, byte b)
    {
        mode = b;
         activity = activity2;
    }


    @Override
    public void onError(String s)
    {
        switch (mode)
        {
            case 1:
                ShopMapActivity activity2 = activity;
                // The refresh spinner stops before the lifecycle check, so it is reset even when
                // the result is then dropped.
                activity2.refreshLayout.setRefreshing(false);
                if (activity2.isFinishing() || activity2.isDestroyed()) {
                    return;
                }
                String reason;
                // A null or empty message is replaced by a fixed retry hint.
                if (s == null || s.isEmpty()) {
                    reason = "请下拉刷新重试";
                }else {
                    reason = s;
                }
                ViewUtils2.setMessage(activity2.emptyText, "加载失败\n".concat(reason));
                // Shops already listed stay visible after a failed reload, and the error box
                // appears only when the list is empty.
                activity2.emptyBox.setVisibility(!activity2.shops.isEmpty() ? View.GONE : View.VISIBLE);
                return;
            default:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    TipBar.showTip(activity, s);
                    return;
                }
                return;
        }
    }



    @Override
    public void onLocation(double d, double d2)
    {
         // Cleared before the lifecycle check, so locating never stays true after a result
         // arrives.
         activity.locating = false;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
         activity.latitude = d;
        activity.longitude = d2;
        activity.loadNearbyShops();
    }

    @Override
    public void onLocationError(String s)
    {
         activity.locating = false;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
         // A failed location fix still loads shops, with the position reset to 0,0.
         activity.latitude = 0.0D;
         activity.longitude = 0.0D;
        activity.loadNearbyShops();
    }


    @Override
    public void onFailure(String s, ApiException e)
    {
        switch (mode)
        {
            case 1:
                // List-mode failures reuse onError and ignore the exception.
                onError(s);
                return;
            default:
                Activity checkIn = this.activity;
                if (!checkIn.isFinishing() && !checkIn.isDestroyed()) {
                    // An ApiException code of 422 gets a confirm sheet showing the message (or a
                    // default when it is empty) plus a fixed note about the 500 m range; other
                    // failures show a tip.
                    if (e != null && e.code == 422) {
                        AppUpdateHelper.showConfirmSheet(checkIn, "暂时无法打卡", (s.isEmpty() ? "你不在店铺附近" : s).concat("\n\n打卡需要在店铺 500 米范围内，走到店附近再试一次。"), "知道了", false, null);
                    } else {
                        TipBar.showTip(checkIn, s);
                    }
                }
                return;
        }
    }

    @Override
    public void onSuccess(Object obj)
    {
        switch (mode)
        {
            case 1:
                ShopMapActivity activity2 = activity;
                List list = (List)obj;
                ArrayList checkIn2 = this.activity.shops;
                activity2.refreshLayout.setRefreshing(false);
                if (activity2.isFinishing() || activity2.isDestroyed()) {
                    return;
                }
                // The list is replaced, not appended; a null result leaves it empty, which then
                // shows the empty box (8 is View.GONE and 0 is View.VISIBLE).
                checkIn2.clear();
                if (list != null) {
                    checkIn2.addAll(list);
                }
                activity2.shopAdapter.notifyDataSetChanged();
                ViewUtils2.setMessage(activity2.emptyText, "附近还没有可打卡的店铺\n换个范围或稍后再试");
                activity2.emptyBox.setVisibility(!checkIn2.isEmpty() ? 8 : 0);
                return;
            default:
                ShopMapActivity activity3 = this.activity;
                JSONObject jSONObject = (JSONObject)obj;
                if (!activity3.isFinishing() && !activity3.isDestroyed()) {
                    boolean firstToday = JsonUtils.getBoolean("first_today", jSONObject);
                    // A missing distance_m reads as 0; first_today picks between the distance
                    // message and an already-checked-in message.
                    int distance = jSONObject.optInt("distance_m", 0);
                    String msg = firstToday ? ViewUtils.concatWithInt(distance, "打卡成功 · 距店 ", " 米") : "今天已经打过卡了";
                    TipBar.showTip(activity3, msg);
                    activity3.loadNearbyShops();
                    return;
                }
                return;
        }
    }
}

/*
 * Handles responses to actions on one shop order, and mode picks the action. Mode 0 sets the
 * status from the response (defaulting to "confirmed"), 1 sets "shipped" plus the carrier and
 * tracking number from the response, 2 sets "cancelled", and any other value sets "completed".
 * Each success then redraws the order's row through the activity's adapter and shows a tip. Every
 * branch does nothing once the activity is finishing or destroyed. Errors in every mode show the
 * message as a tip, and failures drop the exception before taking that path.
 */
package unnamed;

import android.app.Activity;

import com.galvoto.quanzi.model.ShopOrder;
import com.galvoto.quanzi.ui.ShopOrderListActivity;

import org.json.JSONObject;

public final class ShopOrderActionCallback implements ResponseCallback {
    public final byte mode;
    public final ShopOrderListActivity activity;
    public final ShopOrder order;

    public ShopOrderActionCallback(ShopOrderListActivity activity, ShopOrder order, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onSuccess(Object o) {
        switch (this.mode) {
            case (byte) 0:
                JSONObject json = (JSONObject) o;
                ShopOrderListActivity activity = this.activity;
                // When the screen is finishing or destroyed, the callback returns without touching
                // the order or the list.
                if (!activity.isFinishing()) {
                    if (!activity.isDestroyed()) {
                        ShopOrder order = this.order;
                        // The response's status is stored first and replaced with "confirmed" only
                        // if it is empty, so a returned "pending" would be kept as is.
                        String status = JsonUtils.getStringField("status",json);
                        order.status = status;
                        if (status.isEmpty()) {
                            this.order.status = "confirmed";
                        }
                        // The order object is changed in place, so the adapter is told to redraw
                        // that item.
                        this.activity.orderAdapter.updateOrder(this.order);
                        TipBar.showTip(this.activity, "已接单");
                        return;
                    }
                    return;
                }
                return;
            case (byte) 1:
                JSONObject json2 = (JSONObject) o;
                ShopOrderListActivity activity2 = this.activity;
                if (!activity2.isFinishing()) {
                    if (!activity2.isDestroyed()) {
                        // The status is set locally to "shipped" whatever the response says. Only
                        // the carrier and the tracking number are taken from the response.
                        this.order.status = "shipped";
                        this.order.expressCompany = JsonUtils.getStringField("express_company",json2);
                        this.order.trackingNo = JsonUtils.getStringField("tracking_no",json2);
                        this.activity.orderAdapter.updateOrder(this.order);
                        TipBar.showTip(this.activity, "已发货");
                        return;
                    }
                    return;
                }
                return;
            case (byte) 2:
                JSONObject json3 = (JSONObject) o;
                ShopOrderListActivity activity3 = this.activity;
                if (!activity3.isFinishing()) {
                    if (!activity3.isDestroyed()) {
                        // Cancel and complete ignore the response body and set a fixed status.
                        this.order.status = "cancelled";
                        this.activity.orderAdapter.updateOrder(this.order);
                        TipBar.showTip(this.activity, "订单已取消");
                        return;
                    }
                    return;
                }
                return;
            default:
                JSONObject json4 = (JSONObject) o;
                ShopOrderListActivity activity4 = this.activity;
                if (!activity4.isFinishing()) {
                    if (!activity4.isDestroyed()) {
                        this.order.status = "completed";
                        this.activity.orderAdapter.updateOrder(this.order);
                        TipBar.showTip(this.activity, "已确认收货");
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void onError(String str) {
        switch (this.mode) {
            case (byte) 0:
                Activity activity = this.activity;
                // All four modes handle errors the same way, guarded by the same finishing and
                // destroyed checks.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    TipBar.showTip(this.activity, str);
                    return;
                }
                return;
            case (byte) 1:
                Activity activity2 = this.activity;
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    TipBar.showTip(this.activity, str);
                    return;
                }
                return;
            case (byte) 2:
                Activity activity3 = this.activity;
                if (!activity3.isFinishing() && !activity3.isDestroyed()) {
                    TipBar.showTip(this.activity, str);
                    return;
                }
                return;
            default:
                Activity activity4 = this.activity;
                if (!activity4.isFinishing() && !activity4.isDestroyed()) {
                    TipBar.showTip(this.activity, str);
                    return;
                }
                return;
        }
    }

    @Override
    public void onFailure(String str, ApiException exception) {
        // In every mode, the failure's message goes to onError and the exception itself is not
        // used.
        switch (this.mode) {
            case (byte) 0:
                onError(str);
                return;
            case (byte) 1:
                onError(str);
                return;
            case (byte) 2:
                onError(str);
                return;
            default:
                onError(str);
                return;
        }
    }
}

package unnamed;

import com.galvoto.quanzi.model.Mall;
import com.galvoto.quanzi.ui.MallOrdersActivity;

/**
 * Confirm action of the mall order sheets. Kind 1 cancels the order (spent points go back), kind
 * 0 confirms receipt. Either way the reply is shown as a tip and the order list reloads.
 */
public final class OrderConfirmAction implements DeleteAction, ResponseCallback {
    public final byte kind;
    public final MallOrdersActivity activity;
    public final Mall.Order order;

    public OrderConfirmAction(MallOrdersActivity activity, Mall.Order order, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void run() {
        String path = "points-mall/orders/" + order.id + (kind == 1 ? "/cancel" : "/confirm");
        ((HttpClient) ApiClientFactory.get(activity)).request("POST", path, null, new ModelConverter((byte) 10), this);
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        TipBar.showTip(activity, kind == 1 ? "订单已取消，积分已退回" : "已确认收货");
        if (activity.loader != null) {
            activity.loader.refresh();
        }
    }

    @Override
    public void onError(String message) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        TipBar.showTip(activity, message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}

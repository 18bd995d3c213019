package unnamed;

import com.galvoto.quanzi.model.Mall;
import com.galvoto.quanzi.ui.MallOrdersActivity;

/**
 * Shows an order's detail on error, failure or success. When the response carries no usable order,
 * the order given at construction is shown instead.
 */
public final class OrderResultCallback implements ResponseCallback {
    public final MallOrdersActivity activity;
    public final Mall.Order order;

    public OrderResultCallback(MallOrdersActivity activity, Mall.Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public final void onError(String error) {
        MallOrdersActivity activity = this.activity;
        // No UI work is done once the activity is finishing or destroyed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.showOrderDetail(order);
        }
    }

    @Override
    public final void onFailure(String message, ApiException e) {
        // A failure is handled exactly like an error. The message goes in as the error text, which
        // onError ignores.
        onError(message);
    }

    @Override
    public final void onSuccess(Object obj) {
        MallOrdersActivity activity = this.activity;
        Mall.Order order = (Mall.Order) obj;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // fall back to the order already known when the response has no valid one
            if (order == null || order.id <= 0) {
                order = this.order;
            }
            activity.showOrderDetail(order);
        }
    }
}

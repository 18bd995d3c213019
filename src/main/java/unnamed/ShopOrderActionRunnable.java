/*
 * Posts one of three shop-order status requests, chosen by the action byte: 0 cancels, 1 accepts,
 * and any other value (including negatives) confirms. Each request sends no body. It pairs a
 * ModelConverter with a ShopOrderActionCallback built for the same activity and order. The two
 * codes passed to these objects differ per branch and must stay matched to the request.
 */
package unnamed;

import com.galvoto.quanzi.model.ShopOrder;
import com.galvoto.quanzi.ui.ShopOrderListActivity;

public final class ShopOrderActionRunnable implements DeleteAction {

    public final byte action;
    public final ShopOrderListActivity activity;
    public final ShopOrder order;

    public ShopOrderActionRunnable(ShopOrderListActivity shopOrderListActivity, ShopOrder shopOrder, byte action) {
        this.action = action;
        activity = shopOrderListActivity;
        order = shopOrder;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // The cast below requires the factory to return an HttpClient. Otherwise a
                // ClassCastException is thrown before any request is sent.
                ApiClient apiClient = ApiClientFactory.get(activity);
                String url = ViewUtils.appendLongAndString(
                        new StringBuilder("shop-orders/"), order.id, "/cancel");
                ModelConverter converter = new ModelConverter((byte) 4);
                ShopOrderActionCallback callback = new ShopOrderActionCallback(activity, order, (byte) 2);
                ((HttpClient) apiClient).request("POST", url, null, converter, callback);
                break;
            }

            case 1: {
                ApiClient apiClient = ApiClientFactory.get(activity);
                // Accepting is the only path scoped to a shop. With activity.shopId 7 the prefix
                // is "shops/7/orders/", followed by the order id and "/accept" through
                // appendLongAndString.
                String url = ViewUtils.appendLongAndString(
                        new StringBuilder("shops/").append(activity.shopId).append("/orders/"), order.id, "/accept");
                ModelConverter converter = new ModelConverter((byte) 3);
                ShopOrderActionCallback callback = new ShopOrderActionCallback(activity, order, (byte) 0);
                ((HttpClient) apiClient).request("POST", url, null, converter, callback);
                break;
            }

            default: {
                ApiClient apiClient = ApiClientFactory.get(activity);
                // The confirm URL has the same shape as the cancel URL. Only the suffix and the
                // converter and callback codes differ.
                String url = ViewUtils.appendLongAndString(
                        new StringBuilder("shop-orders/"), order.id, "/confirm");
                ModelConverter converter = new ModelConverter((byte) 1);
                ShopOrderActionCallback callback = new ShopOrderActionCallback(activity, order, (byte) 3);
                ((HttpClient) apiClient).request("POST", url, null, converter, callback);
                break;
            }
        }

    }

}

/*
 * Serves the shop order list as the swipe-refresh listener, the page URL builder and the receiver
 * of loaded pages. Every refresh calls activity.orderLoader.refresh(). buildUrl picks the shop's
 * orders when the activity has a shop and the user's own orders otherwise. dispatch either
 * replaces orderAdapter's list or appends new orders while skipping ids it already holds, then
 * updates the empty message.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.ShopOrder;
import com.galvoto.quanzi.ui.ShopOrderListActivity;

import java.util.HashSet;
import java.util.List;

public final class ShopOrderListCallback implements ActionCallback2, PageUrlProvider, ItemsCallback,
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    public final byte kind;
    public final ShopOrderListActivity activity;

    public ShopOrderListCallback(ShopOrderListActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        switch (kind) {
            case 0:
                activity.orderLoader.refresh();
                break;
            default:
                activity.orderLoader.refresh();
                break;
        }
    }

    @Override
    public String buildUrl(int page, int pageSize) {
        // For example, shopId 5, pageSize 20, page 2 and statusFilter "paid" give
        // shops/5/orders?limit=20&page=2&status=paid; an empty filter adds no status parameter.
        String path = activity.hasShop() ? "shops/" + activity.shopId + "/orders" : "shop-orders/mine";
        StringBuilder url = new StringBuilder(path);
        url.append("?limit=").append(pageSize).append("&page=").append(page);
        if (!activity.statusFilter.isEmpty()) {
            url.append("&status=").append(activity.statusFilter);
        }
        return url.toString();
    }

    @Override
    public void dispatch(List items, boolean append) {
        OrderListAdapter adapter = activity.orderAdapter;
        List<ShopOrder> orders = adapter.items;
        // A non-append dispatch replaces the whole list and always notifies the adapter, even when
        // the new page is empty.
        if (!append) {
            orders.clear();
            orders.addAll(items);
            adapter.notifyDataSetChanged();
        } else if (!items.isEmpty()) {
            // Skip orders that are already in the list
            HashSet<Object> ids = new HashSet<>();
            for (ShopOrder order : orders) {
                ids.add(order.id);
            }
            int oldSize = orders.size();
            for (ShopOrder order : (List<ShopOrder>) items) {
                // HashSet.add returns false for an id already seen, so duplicates of listed orders
                // and duplicates within the new page are both skipped, and so are null entries.
                if (order != null && ids.add(order.id)) {
                    orders.add(order);
                }
            }
            // The adapter is notified only if at least one order was added.
            if (orders.size() > oldSize) {
                adapter.notifyDataSetChanged();
            }
        }
        ViewUtils2.setMessage(activity.emptyText,
                activity.hasShop() ? "还没有订单\n买家下单后会出现在这里" : "还没有订单\n去店铺逛逛吧");
        // The empty text is shown only when the list ends up empty, and its wording depends on
        // hasShop().
        activity.emptyText.setVisibility(activity.orderAdapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

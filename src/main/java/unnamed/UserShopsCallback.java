/*
 * Serves the user-shops screen in four roles through one object. It reads that activity's userId,
 * shopAdapter, emptyBox and listLoader fields at call time, so they must be set before the
 * callbacks fire.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.model.Shop;
import com.galvoto.quanzi.ui.ShopDetailActivity;
import com.galvoto.quanzi.ui.UserShopsActivity;

import java.util.List;

/**
 * The shop list of one user: opens a tapped shop, builds the page paths, takes the loaded pages
 * and reloads on pull-to-refresh.
 */
public final class UserShopsCallback implements ShopSelectListener, PageUrlProvider, ItemsCallback, SwipeRefreshLayout.OnRefreshListener {
    public final UserShopsActivity activity;

    public UserShopsCallback(UserShopsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShopSelected(Shop shop) {
        Intent intent = new Intent(activity, ShopDetailActivity.class);
        intent.putExtra("shop_id", shop.id);
        activity.startActivity(intent);
    }

    @Override
    public String buildUrl(int page, int pageSize) {
        // Example: userId 7, pageSize 20 and page 2 give "users/7/shops?limit=20&page=2", a
        // relative path with no leading slash.
        return "users/" + activity.userId + "/shops?limit=" + pageSize + "&page=" + page;
    }

    @Override
    public void dispatch(List items, boolean append) {
        OrderListAdapter adapter = activity.shopAdapter;
        // An append with a null or empty page leaves the list and the adapter untouched. A
        // non-append hands the items, possibly null, to setItems.
        if (append) {
            if (items != null && !items.isEmpty()) {
                adapter.items.addAll(items);
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.setItems(items);
        }
        // Runs after both branches, so the empty view follows the adapter's list after every page.
        if (activity.emptyBox != null) {
            activity.emptyBox.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        if (activity.listLoader != null) {
            activity.listLoader.refresh();
        }
    }
}

/*
 * Gathers MallActivity's callbacks in one object: swipe refresh, the product page URL, product
 * taps, list delivery and the orders shortcut. A refresh may refetch categories and then calls the
 * activity's refresh. buildUrl supplies the product page address, and dispatch takes a loaded
 * list, fills the shared adapter and toggles the empty text. A product tap first fetches that
 * product's detail over the HTTP client and hands both the product and the response to
 * MallProductCallback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.model.Mall;
import com.galvoto.quanzi.ui.MallActivity;
import com.galvoto.quanzi.ui.MallOrdersActivity;

import java.util.ArrayList;
import java.util.List;

public final class MallActivityCallbacks implements SwipeRefreshLayout.OnRefreshListener, PageUrlProvider, ItemsCallback,
        ItemCallback, DeleteAction {
    public final MallActivity activity;

    public MallActivityCallbacks(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        int defaultValue = MallActivity.DEFAULT_VALUE;
        MallActivity activity = this.activity;
        RequestDescriptor descriptor;
        // Categories are refetched only when the screen has a category row. The product refresh
        // below runs either way.
        if (activity.categoryRow != null) {
            HttpClient client = (HttpClient) ApiClientFactory.from(activity);
            descriptor = new RequestDescriptor((byte) 11);
            CategoryListCallback callback = new CategoryListCallback(activity);
            client.request("GET", "points-mall/categories", null, descriptor, callback);
        }

        activity.refresh();
    }

    @Override
    public String buildUrl(int page, int limit) {
        int defaultValue = MallActivity.DEFAULT_VALUE;
        // For example, page 2 with limit 20 gives "points-mall/products?limit=20&page=2". With
        // category 5 selected, "&category_id=5" is appended.
        String url = "points-mall/products?limit=" + limit + "&page=" + page;
        MallActivity activity = this.activity;
        // A zero or negative id means no category is selected, so the parameter is left off.
        if (activity.selectedCategoryId > 0L) {
            StringBuilder builder = new StringBuilder(url);
            long categoryId = activity.selectedCategoryId;
            builder.append("&category_id=").append(categoryId);
            url = builder.toString();
        }

        return url;
    }

    @Override
    public void onItemClick(Object item) {
        Mall.Product product = (Mall.Product) item;
        int defaultValue = MallActivity.DEFAULT_VALUE;
        // Null items and items with non-positive ids are ignored, so no request goes out for them.
        if (product != null && product.id > 0L) {
            MallActivity activity = this.activity;
            HttpClient client = (HttpClient) ApiClientFactory.from(activity);
            StringBuilder builder = new StringBuilder("points-mall/products/");
            long productId = product.id;
            builder.append(productId);
            String path = builder.toString();
            RequestDescriptor descriptor = new RequestDescriptor((byte) 8);
            MallProductCallback callback = new MallProductCallback(activity, product);
            client.request("GET", path, null, descriptor, callback);
        }
    }

    @Override
    public void dispatch(List list, boolean append) {
        int defaultValue = MallActivity.DEFAULT_VALUE;
        MallActivity activity = this.activity;
        MultiTypeAdapter adapter = activity.adapter;
        // When append is true the page is added after the current items; when false it replaces
        // them.
        if (append) {
            adapter.addItems(list);
        } else {
            adapter.setItems(list);
        }

        int visibility;
        // Checked after the update so the empty text reflects the merged list.
        if (((ArrayList) activity.adapter.items).isEmpty()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        activity.emptyText.setVisibility(visibility);
    }

    @Override
    public void run() {
        int defaultValue = MallActivity.DEFAULT_VALUE;
        MallActivity activity = this.activity;
        // Skipped once the activity is finishing or destroyed, so a late call does not start a
        // screen from a dead activity.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            Intent intent = new Intent(activity, MallOrdersActivity.class);
            activity.startActivity(intent);
        }
    }
}

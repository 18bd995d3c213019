/*
 * Serves a user's product list screen. A click opens the product detail screen, and paged URLs are
 * built from the activity's userId. Refresh goes through the activity's loader, and each loaded
 * page goes into the adapter before the empty-state box is updated.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.ui.ProductDetailActivity;
import com.galvoto.quanzi.ui.UserProductsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户商品页面回调类
 * 处理商品点击、页面URL构建、刷新和分页数据回调等操作
 */
public final class UserProductsCallbacks implements ProductCallback, PageUrlProvider, ItemsCallback, ItemCallback2 {
    public final UserProductsActivity activity;

    /**
     * 构造函数
     *
     * @param activity 宿主Activity
     */
    public UserProductsCallbacks(UserProductsActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击商品，打开商品详情页
     *
     * @param product 商品对象
     */
    @Override
    public void accept(Product product) {
        Context context;
        Intent intent = new Intent(context = activity, ProductDetailActivity.class);
        // The detail screen receives the product id under product_id.
        intent.putExtra("product_id", product.id);
        context.startActivity(intent);
    }

    /**
     * 刷新列表
     */
    @Override
    public void onRefresh() {
        PagedListLoader listController = activity.loader;
        // A null loader leaves the list unchanged.
        if (listController != null) {
            listController.refresh();
        }
    }

    /**
     * 构建分页URL
     *
     * @param page     页码
     * @param pageSize 每页大小
     * @return 构建的URL
     */
    @Override
    public String buildUrl(int page, int pageSize) {
        // Example: userId 42, page 2 and pageSize 20 give users/42/products?limit=20&page=2. The
        // values are concatenated without encoding.
        return "users/" + activity.userId + "/products?limit=" + pageSize + "&page=" + page;
    }

    /**
     * 页面数据加载完成回调
     *
     * @param newItems 新数据列表
     * @param append   是否追加模式
     */
    @Override
    public void dispatch(List newItems, boolean append) {
        MineListAdapter adapter = activity.adapter;

        if (append) {
            ArrayList currentItems = adapter.items;
            // An empty page in append mode changes nothing and sends no notification.
            if (!newItems.isEmpty()) {
                // Only the inserted range is notified: with 20 items and 10 new ones, the range
                // starts at 20 with a count of 10.
                int startIndex = currentItems.size();
                currentItems.addAll(newItems);
                adapter.notifyItemRangeInserted(startIndex, newItems.size());
            }
        } else {
            // A non-append result replaces the whole list.
            adapter.setItems(newItems);
        }

        ViewUtils2.setText(activity.emptyText, "TA 还没有在售的闲置");
        // The empty box shows only when the adapter has no items after this update, and the text
        // is set on every call.
        ViewUtils2.setVisible(activity.emptyBox, activity.adapter.items.isEmpty());
    }
}

/*
 * One object serves as several callbacks for MyProductsActivity. It builds the page URL from the
 * selected category and keyword, opens product details on click, reloads counts on
 * pull-to-refresh, applies loaded pages to the adapter, and restarts the list when the search
 * keyword changes. All state lives in activity fields: keyword, selectedCategory, productAdapter,
 * emptyBox and emptyText.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.ui.MyProductsActivity;
import com.galvoto.quanzi.ui.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public final class MyProductsCallbacks implements ProductCallback, PageUrlProvider, ItemsCallback, ActionCallback2, StringCallback,
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    public final MyProductsActivity activity;

    public MyProductsCallbacks(MyProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public String buildUrl(int limit, int page) {
        // selectedCategory indexes categoryKeys. An empty key adds no status filter.
        String category = MyProductsActivity.categoryKeys[this.activity.selectedCategory];
        StringBuilder sb = new StringBuilder();
        // The first argument is written after "page=" and the second after "limit=". For example,
        // buildUrl(2, 20) gives "products/mine?limit=20&page=2".
        sb.append("products/mine?limit=");
        sb.append(page);
        sb.append("&page=");
        sb.append(limit);
        if (!category.isEmpty()) {
            sb.append("&status=");
            sb.append(ViewUtils.urlEncode(category));
        }
        // The keyword is URL-encoded so spaces and symbols typed by the user stay within one query
        // parameter.
        if (!this.activity.keyword.isEmpty()) {
            sb.append("&keyword=");
            sb.append(ViewUtils.urlEncode(this.activity.keyword));
        }
        return sb.toString();
    }

    @Override
    public void accept(Product product) {
        // pendingRefresh is set on the activity before it opens the detail screen for this
        // product's id.
        this.activity.pendingRefresh = true;
        Intent intent = new Intent(this.activity, ProductDetailActivity.class);
        intent.putExtra("product_id", product.id);
        this.activity.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        this.activity.loadCounts();
    }

    @Override
    public void dispatch(List items, boolean hasMore) {
        // When hasMore is true the page is added to the end of the list. When it is false the
        // whole list is replaced.
        if (hasMore) {
            // 追加到现有列表末尾
            ArrayList currentItems = this.activity.productAdapter.items;
            if (!items.isEmpty()) {
                // The old size is taken before addAll so the insert notice starts at the first new
                // row. For example, 20 existing items plus 10 new ones give
                // notifyItemRangeInserted(20, 10). An empty page changes nothing and sends no
                // notice.
                int size = currentItems.size();
                currentItems.addAll(items);
                this.activity.productAdapter.notifyItemRangeInserted(size, items.size());
            }
        } else {
            this.activity.productAdapter.setItems(items);
        }
        // The empty message is always updated, but the box is shown only when the list has no
        // items.
        String emptyMsg;
        // A search keyword takes priority over the category. Category 0 gets its message with no
        // hint, and any other category gets the "换个状态看看" hint on a new line.
        if (!this.activity.keyword.isEmpty()) {
            emptyMsg = ViewUtils.concatThree("没有搜到和「", this.activity.keyword, "」有关的商品\n换个词试试");
        } else if (this.activity.selectedCategory == 0) {
            emptyMsg = MyProductsActivity.emptyMessages[0];
        } else {
            emptyMsg = ViewUtils.appendToString(new StringBuilder(), MyProductsActivity.emptyMessages[this.activity.selectedCategory], "\n换个状态看看");
        }
        ViewUtils2.setText(this.activity.emptyText, emptyMsg);
        this.activity.emptyBox.setVisibility(this.activity.productAdapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResult(String keyword) {
        // Re-submitting the same keyword is ignored, so the list is not reloaded.
        if (keyword.equals(this.activity.keyword)) {
            return;
        }
        this.activity.keyword = keyword;
        this.activity.productAdapter.setItems(null);
        // The empty box stays hidden until the next dispatch decides whether to show it again.
        this.activity.emptyBox.setVisibility(View.GONE);
        this.activity.loadCounts();
    }
}

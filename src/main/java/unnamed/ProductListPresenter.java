/*
 * Serves as the list activity's single handler for several callbacks, all working on
 * ProductListActivity's fields. accept opens the detail screen for a tapped product, and buildUrl
 * turns the current search and filter state into a page request. loadCategories asks for the
 * category list and refreshes, dispatch merges a loaded page and applies the category filter
 * before showing results or an empty message, and onResult switches to a new keyword. Filter state
 * lives on the activity, so buildUrl and dispatch read whatever values are current when they run.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.ui.ProductDetailActivity;
import com.galvoto.quanzi.ui.ProductListActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProductListPresenter implements ProductCallback, PageUrlProvider, ItemsCallback, ProductStatusCallback, StringCallback {

    public final ProductListActivity activity;

    public ProductListPresenter(ProductListActivity productListActivity) {
        this.activity = productListActivity;
    }

    @Override
    public void accept(Product product) {
        String[][] sortOptions = ProductListActivity.SORT_OPTIONS;
        Intent intent = new Intent(this.activity, (Class<?>) ProductDetailActivity.class);
        // Only the product id is passed on, under the extra key product_id.
        intent.putExtra("product_id", product.id);
        this.activity.startActivity(intent);
    }

    @Override
    public String buildUrl(int i, int i2) {
        String[][] sortOptions = ProductListActivity.SORT_OPTIONS;
        StringBuilder sb = new StringBuilder("products?limit=");
        sb.append(i2);
        sb.append("&page=");
        sb.append(i);
        ProductListActivity productListActivity = this.activity;
        if (!productListActivity.keyword.isEmpty()) {
            sb.append("&keyword=");
            sb.append(ViewUtils.urlEncode(productListActivity.keyword));
        }
        if (!productListActivity.selectedCategory.isEmpty()) {
            sb.append("&category=");
            sb.append(ViewUtils.urlEncode(productListActivity.selectedCategory));
        }
        if (!"latest".equals(productListActivity.sortKey)) {
            sb.append("&sort=");
            sb.append(productListActivity.sortKey);
        }
        if (!productListActivity.filterKeyword.isEmpty()) {
            sb.append("&condition=");
            sb.append(productListActivity.filterKeyword);
        }
        if (productListActivity.minPrice > 0) {
            sb.append("&min_price=");
            sb.append(productListActivity.minPrice);
        }
        if (productListActivity.maxPrice > 0) {
            sb.append("&max_price=");
            sb.append(productListActivity.maxPrice);
        }
        return sb.toString();
    }

    @Override
    public void loadCategories() {
        String[][] sortOptions = ProductListActivity.SORT_OPTIONS;
        ProductListActivity productListActivity = this.activity;
        ((HttpApiClient) ApiClientFactory.getClient(productListActivity)).request("GET", "products/categories", null, new ModelParserDispatch((byte) 7), new ResultCallback2(productListActivity, (byte) 7));
        // The list refresh starts as soon as the categories request call returns and does not use
        // its result here.
        productListActivity.listController.refresh();
    }

    @Override
    public void dispatch(List list, boolean z) {
        String message;
        ArrayList visible;
        String[][] sortOptions = ProductListActivity.SORT_OPTIONS;
        ProductListActivity productListActivity = this.activity;
        ArrayList allProducts = productListActivity.products;
        // z false means a fresh first page, so earlier products are dropped; true appends the page
        // to them.
        if (!z) {
            allProducts.clear();
        }
        allProducts.addAll(list);
        ArrayList filtered = new ArrayList();
        Iterator it = allProducts.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            visible = filtered;
            if (!hasNext) {
                break;
            }
            Product product = (Product) it.next();
            // The category filter is applied again on the client, over all accumulated products;
            // an empty category keeps everything.
            if (productListActivity.selectedCategory.isEmpty() || productListActivity.selectedCategory.equals(product.category)) {
                filtered = visible;
                filtered.add(product);
            }
        }
        productListActivity.adapter.setItems(visible);
        boolean isEmpty = productListActivity.adapter.items.isEmpty();
        TextView textView = productListActivity.emptyText;
        if (isEmpty) {
            // Message priority: an active keyword first, then condition or price filters, then no
            // category selected, and finally the selected category's own message.
            if (!productListActivity.keyword.isEmpty()) {
                StringBuilder sb = new StringBuilder("没有搜到和「");
                message = ViewUtils.appendTwoStrings(sb, productListActivity.keyword, "」有关的商品\n换个词试试");
            } else if (!productListActivity.filterKeyword.isEmpty() || productListActivity.minPrice > 0 || productListActivity.maxPrice > 0) {
                message = "当前筛选条件下没有商品\n把成色或价格放宽一点试试";
            } else if (productListActivity.selectedCategory.isEmpty()) {
                message = "还没有在售商品\n成为第一个发布闲置的人";
            } else {
                StringBuilder sb2 = new StringBuilder("「");
                message = ViewUtils.appendTwoStrings(sb2, productListActivity.selectedCategory, "」下还没有商品\n换个分类看看");
            }
            ViewUtils2.setText(textView, message);
            productListActivity.emptyBox.setVisibility(View.VISIBLE);
            return;
        }
        productListActivity.emptyBox.setVisibility(View.GONE);
    }

    @Override
    public void onResult(String str) {
        String[][] sortOptions = ProductListActivity.SORT_OPTIONS;
        ProductListActivity productListActivity = this.activity;
        // An unchanged keyword is ignored, so no reload happens. A new one clears the products,
        // adapter and empty box before reloading.
        if (str.equals(productListActivity.keyword)) {
            return;
        }
        productListActivity.keyword = str;
        productListActivity.products.clear();
        productListActivity.adapter.setItems(new ArrayList());
        productListActivity.emptyBox.setVisibility(View.GONE);
        productListActivity.reloadList();
    }
}

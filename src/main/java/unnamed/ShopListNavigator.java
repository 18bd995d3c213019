/*
 * Forwards list events to ShopListActivity. A chosen product opens ProductDetailActivity with
 * extra "product_id", and a chosen shop opens ShopDetailActivity with "shop_id". Pull-to-refresh
 * reloads the shops. A new search keyword is stored on the activity before loadShops runs.
 */
package unnamed;

import android.content.Intent;

import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.model.Shop;
import com.galvoto.quanzi.ui.ProductDetailActivity;
import com.galvoto.quanzi.ui.ShopDetailActivity;
import com.galvoto.quanzi.ui.ShopListActivity;

public final class ShopListNavigator implements ShopSelectListener, StringCallback, ProductCallback, ActionCallback2,
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    public final ShopListActivity activity;

    public ShopListNavigator(ShopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Product item) {
        ShopListActivity shopListActivity = this.activity;
        Intent intent = new Intent(shopListActivity, (Class<?>) ProductDetailActivity.class);
        intent.putExtra("product_id", item.id);
        shopListActivity.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        this.activity.loadShops();
    }

    @Override
    public void onResult(String newKeyword) {
        ShopListActivity shopListActivity = this.activity;
        // Stored first so the reload uses the new keyword.
        shopListActivity.keyword = newKeyword;
        shopListActivity.loadShops();
    }

    @Override
    public void onShopSelected(Shop item) {
        ShopListActivity shopListActivity = this.activity;
        Intent intent = new Intent(shopListActivity, (Class<?>) ShopDetailActivity.class);
        intent.putExtra("shop_id", item.id);
        shopListActivity.startActivity(intent);
    }
}

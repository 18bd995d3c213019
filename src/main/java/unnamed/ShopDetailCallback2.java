/*
 * Response handler for the shop detail screen, with one instance per request kind chosen by a byte
 * code: 0 loads the shop, 1 loads its product list, and any other code handles a share request
 * whose result is a string. onFailure always hands its message to onError, so failures and errors
 * take the same path. Errors for codes 0 and 1 show a tip and stop the pull-to-refresh spinner. A
 * successful shop load binds the buttons by whether the viewer owns the shop.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Shop;
import com.galvoto.quanzi.ui.ShopDetailActivity;

import java.util.ArrayList;
import java.util.List;

public final class ShopDetailCallback2 implements ResponseCallback {

    public final byte actionType;
    public final ShopDetailActivity activity;

    public ShopDetailCallback2(ShopDetailActivity activity, byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onError(String str) {
        byte b = this.actionType;
        ShopDetailActivity shopDetailActivity = this.activity;
        switch (b) {
            case 0:
                TipBar.showTip(shopDetailActivity, str);
                shopDetailActivity.swipeRefresh.setRefreshing(false);
                return;
            case 1:
                shopDetailActivity.swipeRefresh.setRefreshing(false);
                TipBar.showTip(shopDetailActivity, str);
                return;
            default:
                // A share error still calls shareShop with an empty string, unless the screen is
                // finishing or destroyed.
                if (shopDetailActivity.isFinishing() || shopDetailActivity.isDestroyed()) {
                    return;
                }
                shopDetailActivity.shareShop("");
                return;
        }
    }

    @Override
    public final void onFailure(String str, ApiException apiException) {
        switch (this.actionType) {
            case 0:
            case 1:
            default:
                onError(str);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        byte b = this.actionType;
        ShopDetailActivity shopDetailActivity = this.activity;
        switch (b) {
            case 0:
                Shop shop = (Shop) obj;
                // The shop is stored even when null, but the view binding below runs only for a
                // non-null shop.
                shopDetailActivity.shop = shop;
                if (shop != null) {
                    shopDetailActivity.titleView.setText(shop.name);
                    // Owners see the stats button and owner bar, and others see the report button.
                    boolean isOwner = shopDetailActivity.isOwner();
                    View view = shopDetailActivity.reportButton;
                    if (view != null) {
                        view.setVisibility(isOwner ? View.GONE : View.VISIBLE);
                        // Each button gets a ShopDetailClickAction with its own code (1 report, 2
                        // stats, 3 followers, 4 publish, 5 manage), and stats also gets a
                        // long-click handler.
                        shopDetailActivity.reportButton.setOnClickListener(new ShopDetailClickAction(shopDetailActivity, (byte) 1));
                    }
                    View view2 = shopDetailActivity.statsButton;
                    if (view2 != null) {
                        view2.setVisibility(isOwner ? View.VISIBLE : View.GONE);
                        shopDetailActivity.statsButton.setOnClickListener(new ShopDetailClickAction(shopDetailActivity, (byte) 2));
                        shopDetailActivity.statsButton.setOnLongClickListener(new LongClickDispatcher(shopDetailActivity, (byte) 2));
                    }
                    View view3 = shopDetailActivity.ownerBar;
                    if (view3 != null) {
                        view3.setVisibility(isOwner ? View.VISIBLE : View.GONE);
                    }
                    View findViewById = shopDetailActivity.findViewById(R.id.btn_followers);
                    if (findViewById != null) {
                        findViewById.setOnClickListener(new ShopDetailClickAction(shopDetailActivity, (byte) 3));
                    }
                    View view4 = shopDetailActivity.publishButton;
                    if (view4 != null) {
                        view4.setOnClickListener(new ShopDetailClickAction(shopDetailActivity, (byte) 4));
                    }
                    View view5 = shopDetailActivity.manageButton;
                    if (view5 != null) {
                        view5.setOnClickListener(new ShopDetailClickAction(shopDetailActivity, (byte) 5));
                    }
                    ShopPageAdapter shopPageAdapter = shopDetailActivity.productAdapter;
                    // Item 0 is rebound only when the adapter has at least one item.
                    if (shopPageAdapter != null && shopPageAdapter.getItemCount() > 0) {
                        shopPageAdapter.notifyItemChanged(0);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                List list = (List) obj;
                // The spinner stops first, then the empty-list text and the items are replaced.
                shopDetailActivity.swipeRefresh.setRefreshing(false);
                ShopPageAdapter shopPageAdapter2 = shopDetailActivity.productAdapter;
                String str = shopDetailActivity.isOwner() ? "店里还没有商品\n点下面的「+ 发布商品」上架第一件" : "暂无在售商品";
                shopPageAdapter2.getClass();
                if (str.isEmpty()) {
                    str = "店里还没有商品";
                }
                // The empty text is updated only when it differs, and that triggers a full refresh
                // only if the product list is empty at that moment; the refresh below covers the
                // loaded items.
                if (!str.equals(shopPageAdapter2.emptyText)) {
                    shopPageAdapter2.emptyText = str;
                    if (shopPageAdapter2.products.isEmpty()) {
                        shopPageAdapter2.notifyDataSetChanged();
                    }
                }
                ShopPageAdapter shopPageAdapter3 = shopDetailActivity.productAdapter;
                ArrayList arrayList = shopPageAdapter3.products;
                // The list is cleared before copying, so a null result leaves the adapter empty
                // and no stale items remain.
                arrayList.clear();
                if (list != null) {
                    arrayList.addAll(list);
                }
                shopPageAdapter3.notifyDataSetChanged();
                return;
            default:
                String str2 = (String) obj;
                // No share starts once the screen is finishing or destroyed.
                if (shopDetailActivity.isFinishing() || shopDetailActivity.isDestroyed()) {
                    return;
                }
                // A null or empty link falls back to shareShop with an empty string, the same call
                // the error path makes.
                if (str2 != null && !str2.isEmpty()) {
                    shopDetailActivity.shareShop(str2);
                    return;
                }
                shopDetailActivity.shareShop("");
                return;
        }
    }
}

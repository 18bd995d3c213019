/*
 * Click handler for the product detail screen whose action byte picks one of eleven behaviours:
 * close, toggle like, show or fetch seller contact, reload, toggle favorite, request a message
 * contact, buy from a shop, edit, open the manage sheet, report, or open the seller's profile.
 * Every instance reads and changes state held on the shared ProductDetailActivity, such as
 * product, productId, lastLikeClickTime, contactRequesting and its buttons. Network actions go
 * through ApiClientFactory and HttpClient.request with a parser and a callback, each built with
 * its own byte code, and the outcome is left to that callback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.ui.CreateProductActivity;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.ProductDetailActivity;
import com.galvoto.quanzi.ui.ShopOrderConfirmActivity;
import com.galvoto.quanzi.ui.UserProfileActivity;
import com.galvoto.quanzi.util.ColorAnimUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ProductActionListener implements View.OnClickListener {
    public final ProductDetailActivity activity;
    /**
     * Selects the branch in onClick; values 0 to 9 have their own cases and any other value opens
     * the seller's profile.
     */
    public final byte action;

    public ProductActionListener(ProductDetailActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ProductDetailActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                // Liking needs a logged-in user and a loaded product; otherwise the tap does
                // nothing.
                if (activity.ensureLoggedIn() && activity.product != null) {
                    long now = System.currentTimeMillis();
                    // Ignore repeated taps within 450 ms
                    if (now - activity.lastLikeClickTime >= 450L) {
                        // The time is stamped only when a tap is accepted, so ignored taps do not
                        // extend the 450 ms window.
                        activity.lastLikeClickTime = now;
                        Product product = activity.product;
                        // The pre-toggle liked flag and count are kept and passed to
                        // LikeResultCallback, while the UI is updated before the server answers.
                        boolean currentLiked = product.liked;
                        int likeCount = product.likeCount;
                        product.liked = !currentLiked;
                        int delta = (currentLiked ? -1 : 1);
                        // The count is clamped at zero: unliking with likeCount 0 gives max(0, -1
                        // + 0) = 0 rather than -1.
                        product.likeCount = Math.max(0, delta + likeCount);
                        activity.bindProduct();
                        // Only the switch to liked gets the colour fade and pulse; unliking relies
                        // on bindProduct alone.
                        if (activity.product.liked) {
                            ColorAnimUtil.animateColor(activity.likeButton, null, null, null,
                                ResourceUtils.getColor(activity, R.color.text_secondary),
                                ResourceUtils.getColor(activity, R.color.like_on));
                            AnimationUtil.pulse(activity.likeButton);
                        }
                        ApiClient apiClient = ApiClientFactory.forContext(activity);
                        JSONObject body = JsonUtils.objectOf("target_type", "product", "target_id", activity.productId);
                        ProductResponseParser parser = new ProductResponseParser((byte) 5);
                        LikeResultCallback cb = new LikeResultCallback(activity, currentLiked, likeCount, (byte) 9);
                        ((HttpClient) apiClient).request("POST", "likes/toggle", body, parser, cb);
                    }
                }
                return;
            }
            case 2: {
                String contact = activity.lastError;
                // A non-empty lastError is shown as already known seller contact in a copy dialog;
                // otherwise the contact is fetched through revealContact once the product is
                // loaded.
                if (contact != null && !contact.isEmpty()) {
                    ContactUtils.showCopyDialog(activity, "卖家的联系方式", activity.lastError);
                } else {
                    Product product = activity.product;
                    if (product != null) {
                        ContactUtils.revealContact(activity, "product", product.id, activity.isOwnProduct(), new ProductDetailCallback(activity, (byte) 1));
                    }
                }
                return;
            }
            case 3: {
                activity.loadProduct();
                return;
            }
            case 4: {
                if (activity.ensureLoggedIn()) {
                    Product product = activity.product;
                    if (product != null) {
                        // The local favorited flag is not changed here; POST is sent when it is
                        // false and DELETE when it is true, and the intended new value goes to
                        // FlagResultCallback.
                        boolean favorited = product.favorited;
                        boolean newFavorited = !favorited;
                        String method = !favorited ? "POST" : "DELETE";
                        ApiClient apiClient = ApiClientFactory.forContext(activity);
                        JSONObject body = JsonUtils.objectOf("target_type", "product", "target_id", activity.productId);
                        ProductResponseParser parser = new ProductResponseParser((byte) 6);
                        FlagResultCallback cb = new FlagResultCallback(activity, newFavorited, (byte) 13);
                        ((HttpClient) apiClient).request(method, "favorites", body, parser, cb);
                    }
                }
                return;
            }
            case 5: {
                // contactRequesting blocks duplicate requests: it is set and the message button
                // disabled before sending, and this listener never clears it or re-enables the
                // button.
                if (activity.ensureLoggedIn() && activity.product != null && YouthModeManager.checkAllowed(activity, "dm") && !activity.contactRequesting) {
                    activity.contactRequesting = true;
                    TextView button = activity.messageButton;
                    if (button != null) {
                        button.setEnabled(false);
                    }
                    ApiClient apiClient = ApiClientFactory.forContext(activity);
                    String path = "products/" + activity.productId + "/contact";
                    // An empty JSON body is posted; the product id travels in the path.
                    JSONObject body = new JSONObject();
                    ProductResponseParser parser = new ProductResponseParser((byte) 4);
                    ProductActionCallback cb = new ProductActionCallback(activity, (byte) 3);
                    ((HttpClient) apiClient).request("POST", path, body, parser, cb);
                }
                return;
            }
            case 6: {
                // Buying is checked in order: no product does nothing, no session opens login, a
                // personal item (shopId of 0 or less) or stock of exactly 0 shows a tip.
                if (activity.product == null) {
                    return;
                } else if (!SessionManager.getInstance(activity).isLoggedIn()) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return;
                } else if (activity.product.shopId <= 0L) {
                    TipBar.showTip(activity, "这件是个人闲置，请联系卖家");
                    return;
                } else if (activity.product.stock == 0) {
                    TipBar.showTip(activity, "这件商品已售罄");
                    return;
                }
                String shopName = activity.product.shopName;
                long productId = activity.product.id;
                String productTitle = activity.product.title;
                double price = activity.product.price;
                int stock = activity.product.stock;
                // shopId was already checked above, so this only also rejects a product id of 0 or
                // less, which ends the click without feedback.
                if (!(activity.product.shopId <= 0L || productId <= 0L)) {
                    Intent intent = new Intent(activity, ShopOrderConfirmActivity.class);
                    intent.putExtra("shop_id", activity.product.shopId);
                    intent.putExtra("shop_name", shopName);
                    intent.putExtra("product_id", productId);
                    intent.putExtra("product_title", productTitle);
                    intent.putExtra("price", price);
                    intent.putExtra("stock", stock);
                    activity.startActivity(intent);
                }
                return;
            }
            case 7: {
                Intent i = new Intent(activity, CreateProductActivity.class);
                i.putExtra("edit_product_id", activity.productId);
                // The edit screen is started through the activity's loginLauncher, so its result
                // returns to that launcher's registered handler.
                activity.loginLauncher.launch(i);
                return;
            }
            case 8: {
                if (activity.product != null) {
                    ArrayList<String> titles = new ArrayList<String>();
                    ArrayList<Runnable> actions = new ArrayList<Runnable>();
                    // The options depend on status: on sale offers mark-as-sold and take-down,
                    // off_shelf offers relist, and delete is always added; titles and actions are
                    // added in pairs so their indices line up.
                    if (activity.product.onSale()) {
                        titles.add("标记为已售出");
                        actions.add(new ProductActionRunnable(activity, (byte) 0));
                        titles.add("下架");
                        actions.add(new ProductActionRunnable(activity, (byte) 1));
                    } else if ("off_shelf".equals(activity.product.status)) {
                        titles.add("重新上架");
                        actions.add(new ProductActionRunnable(activity, (byte) 2));
                    }
                    titles.add("删除商品");
                    actions.add(new ProductActionRunnable(activity, (byte) 3));
                    AppUpdateHelper.showOptionSheet(activity, "管理商品", null, titles, -1, false, true, new DrmProvider(actions, (byte) 8));
                }
                return;
            }
            case 9: {
                if (activity.ensureLoggedIn()) {
                    long productId = activity.productId;
                    // Reporting uses the activity's productId rather than product.id, so it does
                    // not wait for the product to load; ids of 0 or less are ignored.
                    if (productId > 0L) {
                        DateFormatter.showReportDialog(activity, "product", productId, "举报该商品", null);
                    }
                }
                return;
            }
            default: {
                // A missing product, or a seller id of 0 or less, shows a not-found tip instead of
                // opening the profile.
                if (activity.product != null && activity.product.sellerId > 0L) {
                    Intent intent = new Intent(activity, UserProfileActivity.class);
                    intent.putExtra("user_id", activity.product.sellerId);
                    activity.startActivity(intent);
                } else {
                    TipBar.showTip(activity, "找不到这位卖家的主页");
                }
                return;
            }
        }
    }
}

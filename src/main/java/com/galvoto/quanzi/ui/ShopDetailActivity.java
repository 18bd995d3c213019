/*
 * Shows one shop and its products for the shop_id extra, closing with a tip unless the id is
 * positive. onCreate binds views inside a try, so any layout or binding failure is logged and also
 * closes the screen. It then requests the shop and its products, and each response goes to a
 * ShopDetailCallback2 with its own byte tag. onResume reloads both, except on the first resume
 * right after onCreate, which skipFirstResume absorbs. shareShop builds a text message from the
 * loaded shop, and isOwner compares the shop's owner with the session user.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Shop;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.HttpClient;
import unnamed.ResponseParser4;
import unnamed.ShareHelper;
import unnamed.ShopDetailCallback;
import unnamed.ShopDetailCallback2;
import unnamed.ShopPageAdapter;
import unnamed.ShopDetailClickAction;
import unnamed.ShopSpanSizeLookup;
import unnamed.SessionManager;
import unnamed.ErrorLogger;
import unnamed.ResourceUtils;
import unnamed.TipBar;

public class ShopDetailActivity extends BaseActivity {
    public static final int STATE_NONE;
    /** Products fetched per request. */
    public static final int PAGE_SIZE = 50;
    /**
     * Positive whenever onCreate goes past its id check.
     */
    public long shopId;
    /**
     * Null until a loaded shop is set. While it is null, isOwner returns false and shareShop does
     * nothing.
     */
    public Shop shop;

    public TextView titleView;
    public View ownerBar;
    public View reportButton;
    public View statsButton;
    public TextView publishButton;
    public TextView manageButton;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Starts true, and the first onResume clears it.
     */
    public boolean skipFirstResume = true;
    public ShopPageAdapter productAdapter;
    public String pendingMessage;

    static {
        STATE_NONE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopId = getIntent().getLongExtra("shop_id", 0);
        // getLongExtra returns 0 when the extra is absent, so a missing id and a non-positive id
        // both close the screen.
        if (shopId <= 0) {
            TipBar.showTip(this, "打不开这家店铺（缺少店铺 ID）");
            finish();
            return;
        }
        try {
            setContentView(R.layout.activity_shop_detail);
            bindViews();
        } catch (Throwable e) {
            ErrorLogger.logError(e);
            TipBar.showTip(this, "这家店铺打不开，可能已被下架");
            finish();
            return;
        }
        // Requests start only after the views they fill have been bound.
        loadShop();
        loadProducts();
    }

    public final void bindViews() {
        titleView = findViewById(R.id.title);
        ownerBar = findViewById(R.id.owner_bar);
        reportButton = findViewById(R.id.btn_report);
        statsButton = findViewById(R.id.btn_stats);
        publishButton = findViewById(R.id.btn_publish_product);
        manageButton = findViewById(R.id.btn_manage_shop);
        RecyclerView recycler = findViewById(R.id.recycler);
        swipeRefresh = findViewById(R.id.refresh);
        swipeRefresh.setColorSchemeResources(R.color.brand);
        swipeRefresh.setOnRefreshListener(new ShopDetailCallback(this));
        // Each listener role gets a separate ShopDetailCallback instance on the same activity.
        productAdapter = new ShopPageAdapter(new ShopDetailCallback(this), new ShopDetailCallback(this));
        productAdapter.longClickListener = new ShopDetailCallback(this);
        // Two columns; ShopSpanSizeLookup decides how many columns each item spans.
        GridLayoutManager grid = new GridLayoutManager(this, 2);
        grid.setSpanSizeLookup(new ShopSpanSizeLookup(this));
        recycler.setLayoutManager(grid);
        recycler.setAdapter(productAdapter);
        ResourceUtils.applyListStyle(recycler, true, true);
        findViewById(R.id.btn_back).setOnClickListener(new ShopDetailClickAction(this, (byte) 7));
        findViewById(R.id.btn_share).setOnClickListener(new ShopDetailClickAction(this, (byte) 8));
    }

    /**
     * Requiring ownerId above zero keeps a shop with no owner set from matching a session user id
     * of 0.
     */
    public final boolean isOwner() {
        return shop != null
                && shop.ownerId > 0
                && shop.ownerId == SessionManager.getInstance(this).getUserId();
    }

    public final void loadProducts() {
        // For shop 12, the path is "shops/12/products?limit=50"; the response goes to the callback
        // tagged 1.
        ApiClient apiClient = ApiClientFactory.create(this);
        ((HttpClient) apiClient).request("GET", "shops/" + shopId + "/products?limit=50", null, new ResponseParser4((byte) 18), new ShopDetailCallback2(this, (byte) 1));
    }

    public final void loadShop() {
        ApiClient apiClient = ApiClientFactory.create(this);
        ((HttpClient) apiClient).request("GET", "shops/" + shopId, null, new ResponseParser4((byte) 19), new ShopDetailCallback2(this, (byte) 0));
    }

    /**
     * Lines are appended in order: name, then category and description when non-empty, then
     * product and follower counts, then reason when non-empty. category, description and reason
     * are tested with isEmpty, so each must be non-null.
     */
    public final void shareShop(String reason) {
        if (shop == null) return;
        StringBuilder message = new StringBuilder();
        message.append("推荐一家店：").append(shop.name).append("\n");
        if (!shop.category.isEmpty()) {
            message.append("分类：").append(shop.category).append("\n");
        }
        if (!shop.description.isEmpty()) {
            message.append(shop.description).append("\n");
        }
        message.append("在售 ").append(shop.productsCount)
                .append(" 件 · ").append(shop.followCount).append(" 人关注");
        if (!reason.isEmpty()) {
            message.append("\n").append(reason);
        }
        ShareHelper.shareText(this, message.toString());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // productAdapter is null when onCreate left before bindViews created it, so no reload is
        // tried on a closing screen.
        if (productAdapter == null) return;
        // 首次 onResume 紧跟 onCreate 里的加载，不重复请求
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        // Later resumes refetch the shop and product list, so changes made on other screens show
        // up here.
        loadShop();
        loadProducts();
    }
}

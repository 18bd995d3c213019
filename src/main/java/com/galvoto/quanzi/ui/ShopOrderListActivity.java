/*
 * Lists shop orders with status tabs: orders for one shop when shop_id is positive, otherwise the
 * user's own orders. onCreate redirects signed-out users to LoginActivity, sets the title, and
 * binds the tabs and the recycler. It then configures a PagedListLoader with ShopOrderListCallback
 * and ModelConverter handlers before attaching it and running the first refresh. Each tab gets an
 * ActionClickListener carrying its status plus the shared statuses and tabs arrays. highlightTabs
 * marks the tab whose status equals statusFilter.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ShopOrderListCallback;
import unnamed.ResourceUtils;
import unnamed.SessionManager;
import unnamed.PagedListLoader;
import unnamed.ViewUtils;
import unnamed.OrderListAdapter;
import unnamed.ActionClickListener;
import unnamed.BackClickListener;
import unnamed.ModelConverter;

public class ShopOrderListActivity extends BaseActivity {
    /** Neutral values read by the dispatch classes; not used here. */
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_CODE = 0;

    public long shopId;
    public String shopName;
    /**
     * An empty string means no status filter and matches the 全部 tab's entry in statuses.
     */
    public String statusFilter = "";

    public SwipeRefreshLayout refreshLayout;
    public PagedListLoader orderLoader;
    public OrderListAdapter orderAdapter;
    public TextView emptyText;

    public TextView tabAll;
    public TextView tabPending;
    public TextView tabConfirmed;
    public TextView tabShipped;
    public TextView tabCompleted;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_orders);

        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        shopId = getIntent().getLongExtra("shop_id", 0);
        shopName = getIntent().getStringExtra("shop_name");
        // Set to empty so the title can test isEmpty: with a shop it shows the name plus · 订单, or
        // 店铺订单 when there is no name, and without a shop it shows 我的订单.
        if (shopName == null) shopName = "";

        ((TextView) findViewById(R.id.title)).setText(hasShop()
                ? (shopName.isEmpty() ? "店铺订单" : shopName + " · 订单") : "我的订单");
        refreshLayout = findViewById(R.id.refresh);
        emptyText = findViewById(R.id.empty);

        tabAll = findViewById(R.id.tab_all);
        tabPending = findViewById(R.id.tab_pending);
        tabConfirmed = findViewById(R.id.tab_confirmed);
        tabShipped = findViewById(R.id.tab_shipped);
        tabCompleted = findViewById(R.id.tab_completed);

        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this, (byte) 2));
        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new ShopOrderListCallback(this, (byte) 0));

        RecyclerView recycler = findViewById(R.id.recycler);
        orderAdapter = new OrderListAdapter(this);
        ViewUtils.setLinearLayoutManager(recycler, RecyclerView.VERTICAL);
        recycler.setAdapter(orderAdapter);
        ResourceUtils.setupRecyclerView(recycler, true, true);

        orderLoader = new PagedListLoader(this, recycler);
        // Handlers are assigned before attachAdapter and the first refresh, so the loader has its
        // URL provider and listeners in place when it starts.
        orderLoader.resetPageSize();
        orderLoader.urlProvider = new ShopOrderListCallback(this, (byte) 1);
        orderLoader.listener = new ModelConverter((byte) 6);
        orderLoader.loadingListener = new ModelConverter((byte) 7);
        orderLoader.stateListener = new ShopOrderListCallback(this, (byte) 2);
        orderLoader.attachAdapter();
        // SwipeRefreshLayout keeps a single refresh listener, so this replaces the one set earlier
        // in onCreate.
        refreshLayout.setOnRefreshListener(new ShopOrderListCallback(this, (byte) 3));

        // statuses and tabs are parallel arrays: index i pairs a status value with its tab, and
        // highlightTabs relies on the same pairing.
        String[] statuses = { "", "pending", "confirmed", "shipped", "completed" };
        TextView[] tabs = { tabAll, tabPending, tabConfirmed, tabShipped, tabCompleted };
        for (int i = 0; i < statuses.length; i++) {
            String status = statuses[i];
            TextView tab = tabs[i];
            // Tabs absent from the layout come back null and get no listener.
            if (tab != null) {
                tab.setOnClickListener(new ActionClickListener(this,
                        status, statuses, tabs, (byte) 3));
            }
        }
        highlightTabs(statuses, tabs);
        orderLoader.refresh();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 未登录时 onCreate 提前返回，loader 尚未创建
        if (orderLoader != null) {
            orderLoader.detach();
        }
    }

    /**
     * A missing shop_id reads as 0, so the screen falls back to the user's own orders.
     */
    public final boolean hasShop() {
        return shopId > 0;
    }

    public final void highlightTabs(String[] statuses, TextView[] tabs) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == null) continue;
            // Example: with statusFilter "shipped" only index 3, tabShipped, is styled as active;
            // with "" only tabAll is.
            boolean active = statuses[i].equals(statusFilter);
            tabs[i].setBackgroundResource(active ? R.drawable.bg_type_on : R.drawable.bg_type_off);
            tabs[i].setTextColor(getResources().getColor(active ? R.color.brand : R.color.text_secondary));
        }
    }
}

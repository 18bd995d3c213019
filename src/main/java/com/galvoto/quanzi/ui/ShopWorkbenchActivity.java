/*
 * Merchant workbench for one shop. onCreate rejects users without a session and any non-positive
 * shop_id, then sets the title and stores the views. It attaches a WorkbenchClickListener with
 * codes 0 to 5 to the back and refresh buttons, the three shortcut cells and the stats entry,
 * gives pull-to-refresh its own DrmProvider listener, and then calls load. load sends one GET for
 * the workbench data to a ResultCallback2 bound to this activity. The other helpers build count
 * text, convert dp to pixels, fill a shortcut cell and open the shop's order list with the same
 * shop extras.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.DrmProvider;
import unnamed.HttpClient;
import unnamed.ModelConverter;
import unnamed.ResultCallback2;
import unnamed.SessionManager;
import unnamed.ViewUtils;
import unnamed.WorkbenchClickListener;

/**
 * 商户工作台：需要登录，按 shop_id 拉取 shops/{id}/workbench，
 * 展示待办订单、低库存、订单预览，并提供待接单 / 待出货 / 待复核 / 店铺数据几个快捷入口。
 */
public class ShopWorkbenchActivity extends BaseActivity {
    /** Neutral values read by the dispatch classes; not used here. */
    public static final int NO_VALUE = 0;

    /**
     * Positive once onCreate passes its guard; openOrders checks it again before it starts the
     * order list.
     */
    public long shopId;
    public String shopName = "";

    /**
     * Assigned only after the login and shop_id guards pass, so these fields are null if the
     * activity finished early.
     */
    public SwipeRefreshLayout refreshLayout;
    public TextView pendingSummaryView;
    public TextView pendingHintView;
    public LinearLayout lowStockBox;
    public TextView lowStockEmptyView;
    public LinearLayout orderBox;
    public TextView orderEmptyView;
    public TextView orderCountsHintView;
    public TextView emptyView;

    /** 快捷入口 */
    public View cellAccept, cellShip, cellReview;
    /** 经营数据入口 */
    public View statsEntry;
    public TextView statsAmountView;
    public TextView statsHintView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_workbench);

        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        shopId = getIntent().getLongExtra("shop_id", 0);
        if (shopId <= 0) {
            finish();
            return;
        }
        shopName = getIntent().getStringExtra("shop_name");
        if (shopName == null) shopName = "";

        TextView titleView = findViewById(R.id.title);
        titleView.setText(shopName.isEmpty() ? "商户工作台"
                : ViewUtils.appendTwoStrings(new StringBuilder(), shopName, " · 工作台"));

        refreshLayout = findViewById(R.id.refresh);
        pendingSummaryView = findViewById(R.id.pending_summary);
        pendingHintView = findViewById(R.id.pending_hint);
        lowStockBox = findViewById(R.id.low_stock_box);
        lowStockEmptyView = findViewById(R.id.low_stock_empty);
        orderBox = findViewById(R.id.order_box);
        orderEmptyView = findViewById(R.id.order_empty);
        orderCountsHintView = findViewById(R.id.order_counts);
        emptyView = findViewById(R.id.empty);

        cellAccept = findViewById(R.id.cell_accept);
        cellShip = findViewById(R.id.cell_ship);
        cellReview = findViewById(R.id.cell_review);
        statsEntry = findViewById(R.id.stats_entry);
        statsAmountView = findViewById(R.id.stats_amount);
        statsHintView = findViewById(R.id.stats_hint);

        findViewById(R.id.btn_back).setOnClickListener(new WorkbenchClickListener(this, (byte) 0));
        findViewById(R.id.btn_refresh).setOnClickListener(new WorkbenchClickListener(this, (byte) 1));

        // refreshLayout is used without a null check, so the layout must contain the refresh view.
        refreshLayout.setColorSchemeResources(R.color.brand);
        // Pull-to-refresh goes through DrmProvider code 18, separate from the btn_refresh
        // listener.
        refreshLayout.setOnRefreshListener(new DrmProvider(this, (byte) 18));

        // The shortcut cells and the stats entry get listeners without null checks, unlike
        // setShortcutCountHint, which accepts a null cell. These ids must therefore be present in
        // the layout.
        cellAccept.setOnClickListener(new WorkbenchClickListener(this, (byte) 2));
        cellShip.setOnClickListener(new WorkbenchClickListener(this, (byte) 3));
        cellReview.setOnClickListener(new WorkbenchClickListener(this, (byte) 4));
        statsEntry.setOnClickListener(new WorkbenchClickListener(this, (byte) 5));

        load();
    }

    public final void load() {
        // The path joins "shops/", the id and "/workbench", so id 42 gives "shops/42/workbench".
        ApiClient client = ApiClientFactory.get(this);
        ((HttpClient) client).request("GET", ViewUtils.appendLongAndString(new StringBuilder("shops/"), shopId, "/workbench"),
                null, new ModelConverter((byte) 9), new ResultCallback2(this, (byte) 17));
    }

    /** 数量大于 0 时追加 " · 数量 标签" */
    public static void appendCount(StringBuilder builder, int count, String label) {
        // Zero and negative counts add nothing. With count 3 and label "单", the builder gains " ·
        // 3 单".
        if (count <= 0) return;
        builder.append(" · ");
        builder.append(count);
        builder.append(" ");
        builder.append(label);
    }

    public final int dp(int value) {
        // The result is rounded to the nearest pixel, so 8 dp at density 2.75 becomes 22 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public final void setShortcutCountHint(View cell, String label, int count) {
        // A null cell is ignored and either child may be missing. The value shows the raw count,
        // so 0 is still displayed, but in the hint colour.
        if (cell == null) return;
        TextView valueView = cell.findViewById(R.id.value);
        TextView labelView = cell.findViewById(R.id.label);
        if (labelView != null) labelView.setText(label);
        if (valueView != null) {
            valueView.setText(String.valueOf(count));
            // 有待办用品牌色，没待办变灰字
            valueView.setTextColor(getResources().getColor(count > 0 ? R.color.brand : R.color.text_hint));
        }
    }

    /** 跳转到本店订单列表 */
    public final void openOrders() {
        if (shopId <= 0) return;
        // Both extras are forwarded unchanged. shopName is never null here because onCreate
        // replaced a null with an empty string.
        Intent intent = new Intent(this, ShopOrderListActivity.class);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("shop_name", shopName);
        startActivity(intent);
    }
}

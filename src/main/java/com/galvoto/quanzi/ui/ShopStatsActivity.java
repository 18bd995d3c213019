/*
 * Shows a shop's operating figures to a signed-in user. onCreate checks the session and the
 * shop_id extra, builds the title, stores every view in a public field, wires the click and touch
 * listeners and then calls load. load sends one GET for the shop's stats and hands the reply to a
 * ResultCallback2 bound to this activity. bindCell writes one metric's label and value into a cell
 * view and greys the value when the metric is unknown.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.ShopStats;

import unnamed.AnimationUtil;
import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.HttpClient;
import unnamed.ModelConverter;
import unnamed.ResultCallback2;
import unnamed.SessionManager;
import unnamed.ShopStatsClickListener;
import unnamed.TouchListener;
import unnamed.ViewUtils;

/**
 * 店铺经营数据页：需要登录，按 shop_id 拉取 shops/{id}/stats 展示各项经营指标。
 */
public class ShopStatsActivity extends BaseActivity {

    /**
     * Read from the shop_id extra in onCreate. The activity finishes before any request if the
     * extra is missing, zero or negative, so load always sees a positive id.
     */
    public long shopId;
    public String shopName = "";

    /**
     * These view fields are assigned only in onCreate, after both guards pass, so they stay null
     * when the activity finishes early.
     */
    public TextView soldAmountView;
    public TextView soldHintView;
    public TextView emptyView;

    public View cellOnSale, cellSold, cellOffShelf, cellPending;
    public View cellTodayNew, cellFollowers;
    public View cellViews, cellLikes, cellFavorites, cellComments, cellShares;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_stats);

        // Without a session, the login screen is opened and this page closes before it reads any
        // extras or views.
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
        // With no shop name the title is the plain label; otherwise the name is joined to the
        // suffix, so a shop named "A" gets "A · 数据".
        titleView.setText(shopName.isEmpty() ? "经营数据"
                : ViewUtils.appendTwoStrings(new StringBuilder(), shopName, " · 数据"));

        soldAmountView = findViewById(R.id.sold_amount);
        soldHintView = findViewById(R.id.sold_hint);
        emptyView = findViewById(R.id.empty);

        cellOnSale = findViewById(R.id.cell_on_sale);
        cellSold = findViewById(R.id.cell_sold);
        cellOffShelf = findViewById(R.id.cell_off_shelf);
        cellPending = findViewById(R.id.cell_pending);

        cellTodayNew = findViewById(R.id.cell_today_new);
        cellFollowers = findViewById(R.id.cell_followers);

        cellViews = findViewById(R.id.cell_views);
        cellLikes = findViewById(R.id.cell_likes);
        cellFavorites = findViewById(R.id.cell_favorites);
        cellComments = findViewById(R.id.cell_comments);
        cellShares = findViewById(R.id.cell_shares);

        findViewById(R.id.btn_back).setOnClickListener(new ShopStatsClickListener(this, (byte) 0));
        findViewById(R.id.btn_refresh).setOnClickListener(new ShopStatsClickListener(this, (byte) 1));
        // 粉丝格可点击，并挂上触摸监听
        if (cellFollowers != null) {
            cellFollowers.setOnClickListener(new ShopStatsClickListener(this, (byte) 2));
            // 读取静态字段，确保 AnimationUtil 已初始化
            SparseArray cache = AnimationUtil.cache;
            if (cellFollowers != null) {
                cellFollowers.setOnTouchListener(new TouchListener((byte) 1));
            }
        }

        load();
    }

    public final void load() {
        // The path joins "shops/", the id and "/stats", so id 42 gives "shops/42/stats". Each call
        // sends a fresh request.
        ApiClient client = ApiClientFactory.get(this);
        ((HttpClient) client).request("GET", ViewUtils.appendLongAndString(new StringBuilder("shops/"), shopId, "/stats"),
                null, new ModelConverter((byte) 8), new ResultCallback2(this, (byte) 16));
    }

    /** 把一个指标填进 cell 视图 */
    public final void bindCell(View cell, String label, ShopStats.Num num) {
        // A cell absent from the layout is skipped silently, and a missing label or value child is
        // likewise left alone.
        if (cell == null) return;
        TextView labelView = cell.findViewById(R.id.label);
        TextView valueView = cell.findViewById(R.id.value);
        if (labelView != null) labelView.setText(label);
        if (valueView != null) {
            valueView.setText(ShopStats.text(num));
            // 缺失数据用灰字，跟 0 区分开来
            boolean missing = !num.known;
            valueView.setTextColor(getResources().getColor(missing
                    ? R.color.text_hint : R.color.text_primary));
        }
    }
}

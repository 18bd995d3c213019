/*
 * Lists dating likes in three tabs (received, sent and mutual) and redirects logged-out users to
 * login. selectedTab is the shared state: renderTabs highlights it and loadLikes builds the
 * request path from it, so a tab change needs both calls. Results go to a RecyclerView with a
 * vertical layout, inside a swipe-to-refresh whose listener is built with this activity.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.TypedConverter;
import unnamed.ClickDispatcher2;
import unnamed.ContextColors;
import unnamed.DispatchWrapper;
import unnamed.HttpClient;
import unnamed.OrderListAdapter;
import unnamed.SessionManager;
import unnamed.ClickAction;
import unnamed.StringUtils;
import unnamed.TaskDispatcher;

/** 心动收发箱。 */
public class DatingLikesActivity extends BaseActivity {

    /**
     * Index order matters: loadLikes treats 2 as mutual, 1 as sent and any other value as
     * received.
     */
    public static final String[] TAB_TITLES = {"收到的心动", "发出的心动", "互相心动"};

    public int selectedTab = 0;
    public LinearLayout tabRow;
    public SwipeRefreshLayout refreshLayout;
    public OrderListAdapter likesAdapter;
    public View emptyBox;
    public TextView emptyText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dating_likes);
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        tabRow = (LinearLayout) findViewById(R.id.tab_row);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        emptyBox = findViewById(R.id.empty_box);
        emptyText = (TextView) findViewById(R.id.empty);
        findViewById(R.id.btn_back).setOnClickListener(new ClickAction(this, (byte) 3));
        likesAdapter = new OrderListAdapter(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.recycler);
        StringUtils.setLinearLayoutManager(list, RecyclerView.VERTICAL);
        list.setAdapter(likesAdapter);
        ContextColors.setupRecycler(list, true, true);
        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new TaskDispatcher(this, (byte) 10));
        renderTabs();
        loadLikes();
    }

    /**
     * Tabs are rebuilt on every call, so the highlighted chip follows selectedTab.
     */
    public final void renderTabs() {
        tabRow.removeAllViews();
        for (int i = 0; i < TAB_TITLES.length; i++) {
            final int idx = i;
            boolean on = i == selectedTab;
            TextView chip = new TextView(this);
            chip.setText(TAB_TITLES[i]);
            chip.setTextSize(13);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(dp(14), dp(7), dp(14), dp(7));
            chip.setBackgroundResource(on ? R.drawable.bg_type_on : R.drawable.bg_glass_chip);
            chip.setTextColor(ContextColors.getColor(this, on ? R.color.brand : R.color.text_secondary));
            if (on) {
                chip.setTypeface(null, Typeface.BOLD);
            }
            // Each tab's listener is built with that tab's index.
            chip.setOnClickListener(new ClickDispatcher2(this, idx, (byte) 7));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(dp(8));
            tabRow.addView(chip, lp);
        }
    }

    /**
     * Rounds dp to pixels: dp(14) at density 2.5 is 35.
     */
    public final int dp(int value) {
        float d = getResources().getDisplayMetrics().density;
        return Math.round(value * d);
    }

    public final void loadLikes() {
        // Only the first page, limited to 50, is requested. Tab 2 uses the matches path. Tabs 0
        // and 1 pass StringUtils.concat a likes prefix, then "received" or "sent", then the fixed
        // paging suffix.
        String path = selectedTab == 2
                ? "dating/matches?page=1&limit=50"
                : StringUtils.concat(new StringBuilder("dating/likes?type="),
                        selectedTab == 1 ? "sent" : "received", "&page=1&limit=50");
        ApiClient c = ApiClientFactory.create(this);
        TypedConverter ok = new TypedConverter((byte) 28);
        DispatchWrapper err = new DispatchWrapper(this, (byte) 23);
        ((HttpClient) c).request("GET", path, null, ok, err);
    }

}

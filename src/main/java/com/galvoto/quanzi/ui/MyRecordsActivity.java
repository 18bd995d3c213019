/*
 * Lists either the user's reports or their moderator applications, chosen by the intent's "mode"
 * extra, with reports as the default. Login is checked after setContentView, and logged-out users
 * are sent to LoginActivity. loadData uses loading and hasMore to keep one request in flight and
 * to stop further pages. A scroll listener and a swipe refresh listener are registered in
 * onCreate.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ApiClientFactory;
import unnamed.ClickAction;
import unnamed.DrmProvider;
import unnamed.HttpClient;
import unnamed.JsonResponseParser;
import unnamed.OrderListAdapter;
import unnamed.ResourceUtils;
import unnamed.ScrollHandler;
import unnamed.SessionManager;
import unnamed.TypedCallback;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class MyRecordsActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public String mode = "reports";
    public SwipeRefreshLayout refreshLayout;
    public OrderListAdapter recordAdapter;
    public TextView emptyText;
    public int page = 1;
    public boolean loading;
    public boolean hasMore = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_list);
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // Only the exact string "applications" switches mode; null or any other value keeps
        // reports.
        if ("applications".equals(getIntent().getStringExtra("mode"))) mode = "applications";

        boolean reports = "reports".equals(mode);
        TextView title = findViewById(R.id.title);
        title.setText(reports ? "我的举报" : "我的版主申请");
        findViewById(R.id.btn_back).setOnClickListener(new ClickAction(this, (byte) 16));

        refreshLayout = findViewById(R.id.refresh);
        emptyText = findViewById(R.id.empty);
        ViewUtils2.setText(emptyText, reports
                ? "还没有提交过举报\n在内容右上角的「…」里举报"
                : "还没有申请过版主\n在板块介绍页底部可以申请");
        RecyclerView recyclerView = findViewById(R.id.recycler);

        recordAdapter = new OrderListAdapter(this);
        ViewUtils.setupLayoutManager(recyclerView, 1);
        recyclerView.setAdapter(recordAdapter);
        ResourceUtils.setupRecyclerView(recyclerView, true, true);

        recyclerView.addOnScrollListener(new ScrollHandler(this, (byte) 11));

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new DrmProvider(this, (byte) 5));
        loadData(true);
    }

    public final void loadData(boolean refresh) {
        // A refresh ignores hasMore but not loading, so a refresh asked for during a load is
        // dropped.
        if (loading || (!refresh && !hasMore)) return;
        loading = true;
        // Resets paging before the URL is built, so a refresh always asks for page 1.
        if (refresh) {
            page = 1;
            hasMore = true;
        }
        String url;
        if ("reports".equals(mode)) {
            // Reports are paged by 20; for example, page 2 gives reports/mine?page=2&limit=20.
            // page is not advanced and loading is not cleared in this method.
            url = "reports/mine?page=" + page + "&limit=20";
        } else {
            // Applications ignore page and ask for up to 100 in a single request.
            url = "users/me/moderator-applications?limit=100";
        }
        ((HttpClient) ApiClientFactory.getClient(this)).request("GET", url, null, new JsonResponseParser((byte) 25),
                new TypedCallback(this, refresh, (byte) 11));
    }
}

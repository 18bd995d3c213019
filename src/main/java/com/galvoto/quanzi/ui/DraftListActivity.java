/*
 * Shows the user's saved drafts in a pull-to-refresh list. onCreate builds a MultiTypeAdapter and
 * a PagedListLoader on the same RecyclerView and refresh layout, gives them DraftListCallbacks
 * instances for item, state and refresh events, and starts the first load. The loader is kept in
 * listLoader so that onResume can reload after a request has been made and onDestroy can detach
 * it.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ApiResponseHandler;
import unnamed.ClickAction;
import unnamed.DraftListCallbacks;
import unnamed.MultiTypeAdapter;
import unnamed.PagedListLoader;
import unnamed.PostFavoriteHelper;
import unnamed.ResourceUtils;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

/**
 * 草稿箱。
 */
public class DraftListActivity extends BaseActivity {
    /** Placeholder value (0) that the shared callback classes read. */
    public static final int INITIAL_PAGE = 0;
    /**
     * Handed to the loader as its swipeRefresh view, and it also receives the pull-to-refresh
     * listener, so both manual pulls and loader-driven refreshes act on this one layout.
     */
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyView;
    public MultiTypeAdapter adapter;
    public PagedListLoader listLoader;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.title)).setText("草稿箱");
        findViewById(R.id.action).setVisibility(android.view.View.GONE);

        refreshLayout = findViewById(R.id.refresh);
        emptyView = findViewById(R.id.empty);
        ViewUtils2.setEmptyText(emptyView, "还没有草稿\n发帖时退出可以存成草稿");
        RecyclerView recyclerView = findViewById(R.id.recycler);

        adapter = new MultiTypeAdapter(new PostFavoriteHelper((byte) 10), new DraftListCallbacks(this));
        // host gets its own DraftListCallbacks, separate from the instance passed to the
        // constructor; both wrap this activity.
        adapter.host = new DraftListCallbacks(this);

        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        ResourceUtils.configureRecyclerView(recyclerView, true, true);

        PagedListLoader loader = new PagedListLoader(this, recyclerView);
        // The page size is reset before any of the loader's collaborators are set.
        loader.resetPageSize();
        loader.swipeRefresh = refreshLayout;
        loader.urlProvider = new ApiResponseHandler((byte) 26);
        loader.listener = new ApiResponseHandler((byte) 27);
        loader.stateListener = new DraftListCallbacks(this);
        // attachAdapter runs only after swipeRefresh, urlProvider, listener and stateListener are
        // all assigned, so the loader is fully configured when it binds.
        loader.attachAdapter();
        listLoader = loader;

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new DraftListCallbacks(this));
        findViewById(R.id.btn_back).setOnClickListener(new ClickAction(this, (byte) 4));
        // First load. onResume repeats it only after requestCount shows a request was made.
        listLoader.refresh();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (listLoader != null) {
            listLoader.detach();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 已经加载过时，回到页面重新刷新
        if (listLoader != null && listLoader.requestCount > 0) {
            listLoader.refresh();
        }
    }
}

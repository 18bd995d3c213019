/*
 * Shows the user's blocked accounts in a pull-to-refresh list driven by a paging loader. onCreate
 * builds the adapter and gives the loader the refresh layout, a URL provider, a response listener
 * and a state listener. It then attaches the loader and triggers the first page. BlockListListener
 * instances built with this activity serve as the adapter callback, the loader's state listener
 * and the refresh listener. onDestroy detaches the loader.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.BlockListListener;
import unnamed.ClickAction;
import unnamed.ListItemType;
import unnamed.MultiTypeAdapter;
import unnamed.PagedListLoader;
import unnamed.ResourceUtils;
import unnamed.ResponseConverter;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

/**
 * 黑名单（已拉黑用户）列表。
 */
public class BlockListActivity extends BaseActivity {
    public static final int DEFAULT_FLAGS;

    public SwipeRefreshLayout refreshLayout;
    public TextView emptyView;
    public MultiTypeAdapter adapter;
    public PagedListLoader pagedLoader;

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final void onCreate(Bundle st) {
        super.onCreate(st);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.title)).setText("黑名单");
        findViewById(R.id.action).setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.refresh);
        emptyView = findViewById(R.id.empty);
        ViewUtils2.setEmptyText(emptyView, "黑名单是空的\n被拉黑的人会出现在这里");
        RecyclerView rv = findViewById(R.id.recycler);
        adapter = new MultiTypeAdapter(new ListItemType((byte) 21), new BlockListListener(this));
        ViewUtils.setLinearLayoutManager(rv, RecyclerView.VERTICAL);
        rv.setAdapter(adapter);
        ResourceUtils.setupList(rv, true, true);

        // Every field assignment comes before attachAdapter and refresh, so the loader is fully
        // configured by the time the first page is requested.
        pagedLoader = new PagedListLoader(this, rv);
        pagedLoader.resetPageSize();
        pagedLoader.swipeRefresh = refreshLayout;
        pagedLoader.urlProvider = new ResponseConverter((byte) 12);
        pagedLoader.listener = new ResponseConverter((byte) 13);
        pagedLoader.stateListener = new BlockListListener(this);
        pagedLoader.attachAdapter();

        refreshLayout.setColorSchemeResources(R.color.brand);
        // The refresh listener is a separate BlockListListener from the adapter and state ones,
        // each constructed with this activity.
        refreshLayout.setOnRefreshListener(new BlockListListener(this));
        findViewById(R.id.btn_back).setOnClickListener(new ClickAction(this, (byte) 0));
        pagedLoader.refresh();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (pagedLoader != null) pagedLoader.detach();
    }
}

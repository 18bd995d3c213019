/*
 * Fetches up to 100 tags from tags?limit=100 and shows them in a vertical list, with
 * pull-to-refresh and a refresh button wired to their own listener instances. Each response goes
 * to a ResultCallback2 built on this activity. onResume fetches again only once the adapter
 * already holds items.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.ApiClientFactory;
import unnamed.ResourceUtils;
import unnamed.TagListClickListener;
import unnamed.HttpClient;
import unnamed.ResultCallback2;
import unnamed.ViewUtils;
import unnamed.OrderListAdapter;
import unnamed.DrmProvider;
import unnamed.ModelConverter;

public class TagListActivity extends BaseActivity {
    /** Placeholder value (0) that the shared callback classes read. */
    public static final int NO_VALUE = 0;
    public OrderListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyView;
    public final HashSet tagSet = new HashSet<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_list);

        refreshLayout = findViewById(R.id.refresh);
        emptyView = findViewById(R.id.empty);
        RecyclerView recyclerView = findViewById(R.id.recycler);

        adapter = new OrderListAdapter(this);
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        ResourceUtils.setupList(recyclerView, true, true);

        refreshLayout.setColorSchemeResources(R.color.brand);
        // The byte given to each listener instance tells apart instances that share one class.
        refreshLayout.setOnRefreshListener(new DrmProvider(this, (byte) 21));

        findViewById(R.id.btn_back).setOnClickListener(new TagListClickListener(this, (byte) 0));
        findViewById(R.id.btn_refresh).setOnClickListener(new TagListClickListener(this, (byte) 1));

        loadTags();
    }

    public final void loadTags() {
        ((HttpClient) ApiClientFactory.get(this)).request("GET", "tags?limit=100", null, new ModelConverter((byte) 21), new ResultCallback2(this, (byte) 26));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // While the list is still empty, for example on the resume right after onCreate, no second
        // request is sent; after that, each return to the screen fetches the tags again.
        if (adapter != null && adapter.items.size() > 0) {
            loadTags();
        }
    }
}

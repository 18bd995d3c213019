/*
 * Lists the content the logged-in user has liked, in a RecyclerView with swipe-to-refresh.
 * onCreate sends users who are not logged in to LoginActivity and finishes; otherwise it builds
 * the adapter and requests the first page of likes. resolveItems takes a page of liked items and,
 * for each one flagged by needsFetch, requests its detail by type, sharing one AtomicInteger
 * counter, the list and the append flag with every FetchTask. updateAdapter replaces or appends
 * the adapter items and shows the empty view only when the adapter ends up with no items.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.LikedItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.ClickAction;
import unnamed.FetchTask;
import unnamed.HttpClient;
import unnamed.ListUtils;
import unnamed.MultiTargetCallback;
import unnamed.MultiTypeAdapter;
import unnamed.RefreshListener;
import unnamed.ResourceUtils;
import unnamed.ResponseParser;
import unnamed.ScrollHandler;
import unnamed.SessionManager;
import unnamed.TypedCallback2;
import unnamed.ViewUtils;

/**
 * 我点过赞的内容列表；需要时按类型（post/job/product/confession）逐条拉取内容详情。
 */
public class LikesActivity extends BaseActivity {
    /** Placeholder value (0) that the shared callback classes read. */
    public static final int DEFAULT_VALUE = 0;

    public MultiTypeAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public boolean isLoading, isRefreshing;
    /**
     * Starts at 1, matching the page=1 of the first request.
     */
    public int page = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);
        // The early return keeps a redirected instance from binding views or sending requests.
        if (!SessionManager.getInstance(this).isLoggedIn()) { startActivity(new Intent(this, LoginActivity.class)); finish(); return; }

        refreshLayout = findViewById(R.id.refresh);
        TextView emptyView = findViewById(R.id.empty);
        RecyclerView recyclerView = findViewById(R.id.recycler);

        adapter = new MultiTypeAdapter(new ListUtils(this, (byte) 0), new RefreshListener(this));
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollHandler(this, (byte) 7));
        ResourceUtils.configureScrolling(recyclerView, true, true);

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        findViewById(R.id.btn_back).setOnClickListener(new ClickAction(this, (byte) 10));

        // The first load is fixed at page 1 with up to 50 items.
        ApiClient api = ApiClientFactory.getClient(this);
        ((HttpClient) api).request("GET", "likes/mine?limit=50&page=1", null,
                new ResponseParser((byte) 21), new MultiTargetCallback(this, (byte) 14));
    }

    /**
     * Null gives ""; the text is trimmed and every whitespace run becomes one space, so " a  b\nc
     * " with max 3 becomes "a b c" and then "a b…". A truncated result is therefore one character
     * longer than max.
     */
    public static String truncate(String s, int max) {
        if (s == null) return "";
        String t = s.trim().replaceAll("\\s+", " ");
        return t.length() <= max ? t : t.substring(0, max) + "…";
    }

    public final void updateAdapter(List list, boolean append) {
        MultiTypeAdapter adapter = this.adapter;
        // Append mode adds to the current items, and otherwise the whole list is replaced;
        // emptiness is checked afterwards on the adapter's own items.
        if (append) adapter.addItems(list);
        else adapter.setItems(list);
        ((TextView) findViewById(R.id.empty)).setVisibility(
                ((ArrayList)this.adapter.items).isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void resolveItems(List<LikedItem> items, boolean append) {
        // An empty page clears the list and shows the empty view only on a fresh load; when
        // appending, the existing items are kept unchanged.
        if (items == null || items.isEmpty()) { if (!append) { adapter.setItems(null); ((TextView) findViewById(R.id.empty)).setVisibility(View.VISIBLE); } return; }
        // The counter starts at the item count; the adapter is updated from this method only when
        // it reaches zero.
        AtomicInteger pending = new AtomicInteger(items.size());
        for (LikedItem item : items) {
            // 已有摘要时不再逐条回拉

            if (!item.needsFetch()) {
                // Items that already have a summary count down here; isFinishing stops a closing
                // activity from updating views, and the whole list is passed, not just this item.
                if (pending.decrementAndGet() == 0 && !isFinishing()) updateAdapter(items, append);
                continue;
            }
            FetchTask onDone = new FetchTask(this, pending, items, append);
			// 按类型拉单条内容
            String path = null;
            switch (item.targetType) {
                // For example, targetType "job" with targetId 42 gives the path "jobs/42".
                case "post":       path = "posts/" + item.targetId; break;
                case "job":        path = "jobs/" + item.targetId; break;
                case "product":    path = "products/" + item.targetId; break;
                case "confession": path = "confessions/" + item.targetId; break;
            }
            // An unrecognised type sends no request; its completion task is run at once.
            if (path == null) { onDone.run(); continue; }
            ApiClient api = ApiClientFactory.getClient(this);
            ((HttpClient) api).request("GET", path, null, new ResponseParser((byte) 23),
                new TypedCallback2(this, item, onDone));
        }
    }
}

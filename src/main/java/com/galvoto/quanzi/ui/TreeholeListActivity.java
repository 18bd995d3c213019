/*
 * Shows a paged, pull-to-refresh list of public treehole posts, with an empty-state panel for no
 * data or errors and a publish button that requires login. onCreate binds the views, wires the
 * adapter, scroll and refresh listeners, then loads page 1 with reset set. onResume reloads from
 * page 1 whenever the adapter holds no items, and attaches an avatar tracker that onPause
 * releases. loadPage only issues a GET for one page with a limit of 20 and passes page and reset
 * to a LoadResultHandler, so callers set currentPage and reachedEnd themselves before calling it.
 * showEmptyState is the one place that restyles the empty panel.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ApiClientFactory;
import unnamed.RunnableClickListener;
import unnamed.HttpClient;
import unnamed.LoadResultHandler;
import unnamed.MemoryAdapter;
import unnamed.ResourceUtils;
import unnamed.ScrollHandler;
import unnamed.SessionManager;
import unnamed.MultiTargetCallback;
import unnamed.TreeholeClickListener;
import unnamed.TreeholeListCallback;
import unnamed.TreeholeRefreshTask;
import unnamed.TypedJsonCodec;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;
import unnamed.AvatarLoader;

/**
 * 公开树洞广场 Activity。
 *
 * 发布按钮未登录时先跳登录页，已登录则跳 CreateTreeholeActivity。
 */
public class TreeholeListActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public static final int STATE_NONE = 0;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View emptyBox;
    public ImageView emptyIcon;
    public TextView emptyTitle;
    public TextView emptyDesc;
    public TextView emptyAction;

    /**
     * Built with two TreeholeListCallback instances bound to this activity; its items list is what
     * onResume checks to choose between redrawing rows and reloading.
     */
    public MemoryAdapter adapter;
    /** 当前页码。 */
    public int currentPage;
    /**
     * loading is set while a further page loads. reachedEnd is set when a full page came back (so
     * another may follow) and reset to false whenever a load restarts from page 1.
     */
    public boolean loading;
    public boolean reachedEnd;
    /**
     * Non-null only between onResume and onPause; each onResume assigns a new tracker, and onPause
     * releases it and clears the field.
     */
    public MultiTargetCallback tracker;

    public static final int NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treehole_list);

        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
        emptyBox = findViewById(R.id.empty_box);
        emptyIcon = findViewById(R.id.empty_icon);
        emptyTitle = findViewById(R.id.empty_title);
        emptyDesc = findViewById(R.id.empty_desc);
        emptyAction = findViewById(R.id.empty_action);

        // The three buttons share one listener class, told apart by the byte tags 0, 1 and 2.
        findViewById(R.id.btn_back).setOnClickListener(new TreeholeClickListener(this, (byte) 0));
        findViewById(R.id.btn_publish).setOnClickListener(new TreeholeClickListener(this, (byte) 1));
        findViewById(R.id.btn_mine).setOnClickListener(new TreeholeClickListener(this, (byte) 2));

        adapter = new MemoryAdapter(new TreeholeListCallback(this), new TreeholeListCallback(this));
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        ResourceUtils.applyRecyclerDefaults(recyclerView, true, true);
        recyclerView.addOnScrollListener(new ScrollHandler(this, (byte) 20));

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new TreeholeListCallback(this));

        // 首次进入：从第 1 页开始刷新
        currentPage = 1;
        // The page and end flag are reset here because loadPage never touches them itself.
        reachedEnd = false;
        loadPage(1, true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 返回页面时刷新本地状态；列表为空则从第 1 页重新加载
        adapter.refreshState();
        if (adapter.items.size() > 0) {
            adapter.notifyItemsChanged();
        }
        // An empty list restarts from page 1 with the same field reset as onCreate; a non-empty
        // one keeps its loaded pages and is only redrawn.
        if (adapter.items.size() == 0) {
            currentPage = 1;
            reachedEnd = false;
            loadPage(1, true);
        }
        // The tracker is tied to the recycler and tagged "treehole", with a TreeholeRefreshTask
        // tagged 0 as its task.
        tracker = AvatarLoader.track(recyclerView, this, new TreeholeRefreshTask(this, (byte) 0), "treehole");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Releasing here and nulling the field means each resume starts from no tracker, so
        // repeated pause and resume cycles never stack trackers.
        AvatarLoader.release(tracker);
        tracker = null;
    }

    /**
     * 加载公开树洞广场列表。
     *
     * @param page 要加载的页码
     * @param reset true 表示刷新/重试；false 表示上拉加载
     */
    public final void loadPage(int page, boolean reset) {
        ((HttpClient) ApiClientFactory.getClient(this)).request("GET",
                ViewUtils.concatWithInt(page, "treehole?page=", "&limit=20"),
                null, new TypedJsonCodec((byte) 16),
                new LoadResultHandler(this, reset, page, (byte) 13));
    }

    /** 切换空白页的图标、文案和操作按钮。 */
    public final void showEmptyState(int iconRes, String title, String desc, String actionText, TreeholeRefreshTask actionClick) {
        emptyIcon.setImageResource(iconRes);
        // Only the alert icon selects the error style: a warning tint and the primary title
        // colour. Every other icon gets the hint tint and the body text colour.
        boolean isError = (iconRes == R.drawable.ic_alert);
        emptyIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(
                isError ? R.color.warning : R.color.text_hint)));
        emptyTitle.setText(title);
        emptyTitle.setTextColor(getResources().getColor(isError ? R.color.text_primary : R.color.text_body));
        // A null or empty description hides the line instead of showing blank text.
        if (desc != null && !desc.isEmpty()) {
            emptyDesc.setVisibility(View.VISIBLE);
            emptyDesc.setText(desc);
        } else {
            emptyDesc.setVisibility(View.GONE);
        }
        // A null actionText hides the button and clears its listener, so a click handler from an
        // earlier state cannot fire. An empty string still shows the button.
        if (actionText != null) {
            emptyAction.setVisibility(View.VISIBLE);
            emptyAction.setText(actionText);
            emptyAction.setOnClickListener(new RunnableClickListener(actionClick, (byte) 16));
        } else {
            emptyAction.setVisibility(View.GONE);
            emptyAction.setOnClickListener(null);
        }
        ViewUtils2.showEmptyBox(emptyBox);
    }

    public final void openPublish() {
        // A guest is sent to LoginActivity and not on to the publish screen, so after logging in
        // they have to tap publish again.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new android.content.Intent(this, LoginActivity.class));
            return;
        }
        startActivity(new android.content.Intent(this, CreateTreeholeActivity.class));
    }
}

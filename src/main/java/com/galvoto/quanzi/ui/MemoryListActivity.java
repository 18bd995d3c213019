/*
 * Lists memories in one of two modes, chosen by the mine intent extra. In one mode it shows the
 * user's own uploads from a single request. In the other it shows the public list, paged twenty at
 * a time and filtered by kind through three tabs. onCreate wires the views, adapter, swipe and
 * scroll listeners and loads the first page. refreshList resets paging and reloads; onResume and
 * selectKind call it again. Each result goes to a LoadResultHandler with its page and whether to
 * replace, and showEmpty fills the empty-state box.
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
import com.galvoto.quanzi.model.Memory;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.AvatarLoader;
import unnamed.ErrorLogger;
import unnamed.HttpClient;
import unnamed.JsonResponseParser;
import unnamed.LoadResultHandler;
import unnamed.MemoryAdapter;
import unnamed.MemoryListAction;
import unnamed.MemoryListClickListener;
import unnamed.MemoryListRefreshListener;
import unnamed.MultiTargetCallback;
import unnamed.ResourceUtils;
import unnamed.RunnableClickListener;
import unnamed.ScrollHandler;
import unnamed.SessionManager;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;
import unnamed.VotePollCallback;

public class MemoryListActivity extends BaseActivity {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View emptyBox, filterBox;
    public ImageView emptyIcon;
    public TextView emptyTitle, emptyDesc, emptyAction;
    public TextView allTab, memoryTab, snapshotTab;

    public MemoryAdapter listAdapter;
    /**
     * Exists only between onResume and onPause; it is created on each resume and released and set
     * to null on pause.
     */
    public MultiTargetCallback exposureTracker;
    /**
     * Reset to 1 by refreshList before every full reload.
     */
    public int page;
    public boolean loading, endReached, resumed;
    public boolean mine;
    /**
     * An empty kind means no filter; the tabs map "" to index 0, "memory" to 1 and any other value
     * to 2.
     */
    public String kind = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_list);

        mine = getIntent().getBooleanExtra("mine", false);

        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
        emptyBox = findViewById(R.id.empty_box);
        emptyIcon = findViewById(R.id.empty_icon);
        emptyTitle = findViewById(R.id.empty_title);
        emptyDesc = findViewById(R.id.empty_desc);
        emptyAction = findViewById(R.id.empty_action);
        filterBox = findViewById(R.id.filter_box);
        allTab = findViewById(R.id.tab_all);
        memoryTab = findViewById(R.id.tab_memory);
        snapshotTab = findViewById(R.id.tab_snapshot);

        TextView title = findViewById(R.id.title);
        title.setText(mine ? "我的上传" : "东明往事");

        View back = findViewById(R.id.btn_back);
        back.setOnClickListener(new MemoryListClickListener(this, (byte) 0));
        View mineButton = findViewById(R.id.btn_mine);
        mineButton.setOnClickListener(new MemoryListClickListener(this, (byte) 1));
        // 在「我的上传」里隐藏「我的上传」入口
        mineButton.setVisibility(mine ? View.GONE : View.VISIBLE);
        View publish = findViewById(R.id.btn_publish);
        publish.setOnClickListener(new MemoryListClickListener(this, (byte) 2));
        // 「我的上传」不需要分类过滤
        if (mine) filterBox.setVisibility(View.GONE);
        allTab.setOnClickListener(new MemoryListClickListener(this, (byte) 3));
        memoryTab.setOnClickListener(new MemoryListClickListener(this, (byte) 4));
        snapshotTab.setOnClickListener(new MemoryListClickListener(this, (byte) 5));
        // The first tab starts highlighted to match the empty initial kind.
        ErrorLogger.highlightTabs(0, allTab, memoryTab, snapshotTab);

        // The second listener is given only in mine mode; the public list passes null.
        listAdapter = new MemoryAdapter(new MemoryListRefreshListener(this),
                mine ? new MemoryListRefreshListener(this) : null);
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(listAdapter);
        ResourceUtils.configure(recyclerView, true, true);
        recyclerView.addOnScrollListener(new ScrollHandler(this, (byte) 9));

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new MemoryListRefreshListener(this));

        refreshList();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume follows the load in onCreate, so resumed skips it; every later resume
        // reloads from page 1.
        if (resumed) refreshList();
        resumed = true;
        exposureTracker = AvatarLoader.track(recyclerView, this,
                new MemoryListAction(this, (byte) 0), "memory");
    }

    @Override
    public final void onPause() {
        super.onPause();
        AvatarLoader.untrack(exposureTracker);
        exposureTracker = null;
    }

    /**
     * Resets page to 1 and clears endReached before requesting, so the reload starts from the top
     * with replace true.
     */
    public final void refreshList() {
        page = 1;
        endReached = false;
        loadPage(page, true);
    }

    /**
     * The page parameter shadows the field of the same name; the caller chooses which page is
     * sent.
     */
    public final void loadPage(int page, boolean replace) {
        ApiClient client = ApiClientFactory.get(this);
        String path;
        // Mine mode ignores both page and kind, so every call fetches the same list.
        if (mine) {
            path = "memories/mine";
        } else {
            // For example, page 2 with kind "memory" gives memories?page=2&limit=20&kind=memory;
            // an empty kind leaves the kind parameter out.
            StringBuilder p = new StringBuilder("memories?page=").append(page).append("&limit=20");
            if (!kind.isEmpty()) p.append("&kind=").append(kind);
            path = p.toString();
        }
        ((HttpClient) client).request("GET", path, null, new JsonResponseParser((byte) 7),
                new LoadResultHandler(this, replace, page, (byte) 6));
    }

    public final void openPublish() {
        // A signed-out user is sent to login instead, and the create screen is not opened.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        startActivity(new Intent(this, CreateMemoryActivity.class));
    }

    public final void selectKind(String target) {
        // Choosing the kind already active does nothing: no highlight change and no reload.
        if (kind.equals(target)) return;
        kind = target;
        ErrorLogger.highlightTabs(target.isEmpty() ? 0 : "memory".equals(target) ? 1 : 2,
                allTab, memoryTab, snapshotTab);
        refreshList();
    }

    public final void toggleOnline(Memory memory, boolean online) {
        ApiClient client = ApiClientFactory.get(this);
        // For example, memory id 42 with online true gives memories/42/online; the memory and flag
        // also go to the callback.
        String path = "memories/" + memory.id + (online ? "/online" : "/offline");
        ((HttpClient) client).request("POST", path, null, new JsonResponseParser((byte) 8),
                new VotePollCallback(this, memory, online, (byte) 4));
    }

    public final void showEmpty(int icon, String title, String desc, String actionLabel, Runnable action) {
        emptyIcon.setImageResource(icon);
        // Only the alert icon gets the warning tint and the primary title colour; any other icon
        // uses the hint and body colours.
        boolean alert = icon == R.drawable.ic_alert;
        int tint = getResources().getColor(alert ? R.color.warning : R.color.text_hint);
        emptyIcon.setImageTintList(ColorStateList.valueOf(tint));
        emptyTitle.setText(title);
        emptyTitle.setTextColor(getResources().getColor(alert ? R.color.text_primary : R.color.text_body));
        // A null or empty description hides the line.
        if (desc == null || desc.isEmpty()) {
            emptyDesc.setVisibility(View.GONE);
        } else {
            emptyDesc.setVisibility(View.VISIBLE);
            emptyDesc.setText(desc);
        }
        // Only a null label hides the action, and an empty string still shows it. The listener is
        // cleared so an earlier action cannot fire from the hidden view.
        if (actionLabel == null) {
            emptyAction.setVisibility(View.GONE);
            emptyAction.setOnClickListener(null);
        } else {
            emptyAction.setVisibility(View.VISIBLE);
            emptyAction.setText(actionLabel);
            emptyAction.setOnClickListener(new RunnableClickListener(action, (byte) 7));
        }
        ViewUtils2.ensureVisible(emptyBox);
    }
}

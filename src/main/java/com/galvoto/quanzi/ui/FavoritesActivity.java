/*
 * Shows the signed-in user's favorites in a pull-to-refresh list, with a row of folder chips
 * inserted just below the top bar. onCreate sends a logged-out user to LoginActivity and stops;
 * otherwise it builds the chip strip, wires the adapter and a PagedListLoader to callback objects,
 * requests the folder list and starts the first load. favoriteItems and folders hold the full
 * data. buildFolderTabs rebuilds the chips from them, and filterItems shows the items matching
 * currentFolder, where an empty name means no filter.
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
import com.galvoto.quanzi.model.FavoriteFolder;
import com.galvoto.quanzi.model.FavoriteItem;

import java.util.ArrayList;

import unnamed.ApiClientFactory;
import unnamed.ClickActionListener;
import unnamed.DrawableUtil;
import unnamed.FavoritesCallback;
import unnamed.FavoritesClickListener;
import unnamed.HttpClient;
import unnamed.ItemLongClickListener;
import unnamed.MultiTargetCallback;
import unnamed.MultiTypeAdapter;
import unnamed.PagedListLoader;
import unnamed.PostFavoriteHelper;
import unnamed.ResourceUtils;
import unnamed.ResponseParser3;
import unnamed.SessionManager;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class FavoritesActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public PagedListLoader refreshController;
    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;
    public TextView emptyView;
    /**
     * Every loaded item, unfiltered; filterItems builds the visible subset from it, and countItems
     * builds the chip counts from it.
     */
    public final ArrayList favoriteItems = new ArrayList();
    /**
     * FavoriteFolder entries in chip order; hasFolder matches their names ignoring case, while
     * countItems and filterItems match exact case.
     */
    public final ArrayList folders = new ArrayList();
    /**
     * Selected folder name; empty selects every item and makes the "全部" chip the active one.
     */
    public String currentFolder = "";
    public android.widget.LinearLayout folderTabs;
    public android.widget.HorizontalScrollView tabScroll;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        // The check runs before any view is looked up; finish plus return stops the rest of setup,
        // so refreshController stays null for this path.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        refreshLayout = findViewById(R.id.refresh);
        emptyView = findViewById(R.id.empty);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        // 收藏夹 Tab（创建并挂到顶栏下）
        folderTabs = new android.widget.LinearLayout(this);
        folderTabs.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        folderTabs.setPadding(dpToPx(16), dpToPx(4), dpToPx(16), dpToPx(8));
        tabScroll = new android.widget.HorizontalScrollView(this);
        tabScroll.setHorizontalScrollBarEnabled(false);
        tabScroll.setClipToPadding(false);
        // Hidden until buildFolderTabs first runs.
        tabScroll.setVisibility(android.view.View.GONE);
        // The scroll view holds one child; with WRAP_CONTENT width the chip row can grow past the
        // screen and scroll sideways.
        tabScroll.addView(folderTabs, new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));
        android.view.View headerBar = findViewById(R.id.top_bar);
        // The strip is attached only when the top bar sits in a LinearLayout; otherwise chips are
        // still built but never shown.
        if (headerBar != null && headerBar.getParent() instanceof android.widget.LinearLayout) {
            android.widget.LinearLayout parent = (android.widget.LinearLayout) headerBar.getParent();
            // One past the top bar's index places the strip directly below it.
            int idx = parent.indexOfChild(headerBar) + 1;
            parent.addView(tabScroll, idx, new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        adapter = new MultiTypeAdapter(new PostFavoriteHelper((byte) 21), new FavoritesCallback(this));
        adapter.host = new FavoritesCallback(this);
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        ResourceUtils.configureList(recyclerView, true, true);

        refreshController = new PagedListLoader(this, recyclerView);
        refreshController.resetPageSize();
        refreshController.swipeRefresh = refreshLayout;
        refreshController.urlProvider = new ResponseParser3((byte) 17);
        refreshController.listener = new ResponseParser3((byte) 18);
        refreshController.loadingListener = new ResponseParser3((byte) 19);
        refreshController.stateListener = new FavoritesCallback(this);
        refreshController.attachAdapter();

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new FavoritesCallback(this));
        findViewById(R.id.btn_back).setOnClickListener(new FavoritesClickListener(this, (byte) 1));
        ((HttpClient) ApiClientFactory.getInstance(this)).request("GET", "favorites/folders", null,
                new ResponseParser3((byte) 20), new MultiTargetCallback(this, (byte) 1));
        if (refreshController != null) refreshController.refresh();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early for a logged-out user.
        if (refreshController != null) refreshController.detach();
    }

    // ===== 收藏夹过滤 =====
    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel, e.g. 16dp at density 2.75 gives 44px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final boolean hasFolder(String name) {
        // Linear scan over folders.
        for (int i = 0, n = folders.size(); i < n; i++) {
            if (((FavoriteFolder) folders.get(i)).name.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    public final int countItems(String folder) {
        // An empty name counts everything, giving the total for the "全部" chip.
        if (folder.isEmpty()) return favoriteItems.size();
        int n = 0;
        for (int i = 0, size = favoriteItems.size(); i < size; i++) {
            // Exact, case-sensitive match; an item whose folder is null is never counted here.
            if (folder.equals(((FavoriteItem) favoriteItems.get(i)).folder)) n++;
        }
        return n;
    }

    public final void buildFolderTabs() {
        // Guards calls made before onCreate created the row.
        if (folderTabs == null) return;
        // Clearing first lets repeated calls rebuild the chips with fresh counts and highlight
        // instead of appending duplicates.
        folderTabs.removeAllViews();
        if (tabScroll != null) tabScroll.setVisibility(android.view.View.VISIBLE);
        // With no folders there is no "全部" chip, only "+ 新建" (the move sheet points to it).
        // 「全部」
        if (!folders.isEmpty()) addFolderChip(countItems(""), "全部", "");
        // The "全部" chip, when present, comes first, then one chip per folder in list order.
        for (int i = 0, n = folders.size(); i < n; i++) {
            FavoriteFolder folder = (FavoriteFolder) folders.get(i);
            addFolderChip(countItems(folder.name), folder.name, folder.name);
        }
        // + 新建收藏夹按钮
        android.widget.TextView addBtn = new android.widget.TextView(this);
        addBtn.setText("+ 新建");
        addBtn.setTextSize(14);
        addBtn.setPadding(dpToPx(14), dpToPx(7), dpToPx(14), dpToPx(7));
        addBtn.setBackgroundResource(R.drawable.bg_action_pill);
        addBtn.setTextColor(ResourceUtils.getColor(this, R.color.brand));
        addBtn.setOnClickListener(new FavoritesClickListener(this, (byte) 0));
        android.widget.LinearLayout.LayoutParams abp = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        abp.setMarginEnd(dpToPx(8));
        folderTabs.addView(addBtn, abp);
    }

    public final void addFolderChip(int count, String label, final String value) {
        // Example: with currentFolder "" the chip whose value is "" is active; with "Work" only
        // the "Work" chip is.
        boolean active = value.equals(currentFolder);
        android.widget.TextView tab = new android.widget.TextView(this);
        // A zero count drops the number, so "Work 3" but plain "Work" when empty.
        tab.setText(count > 0 ? label + " " + count : label);
        tab.setTextSize(14);
        tab.setPadding(dpToPx(14), dpToPx(7), dpToPx(14), dpToPx(7));
        tab.setBackgroundResource(active ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
        tab.setTextColor(ResourceUtils.getColor(this, active ? R.color.brand : R.color.text_secondary));
        tab.setTypeface(null, active ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        // View.setForeground needs API 23, so older devices get the chip without a touch ripple.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            android.util.TypedValue outValue = new android.util.TypedValue();
            // If the theme lacks the attribute, the foreground is cleared to null.
            tab.setForeground(getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
                    ? DrawableUtil.getDrawable(this, outValue.resourceId) : null);
        }
        // The chip's folder value is stored on the view itself.
        tab.setTag(value);
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd(dpToPx(8));
        folderTabs.addView(tab, lp);
        tab.setOnClickListener(new ClickActionListener(this, value, (byte) 21));
        // Only named folders get a long-click action; the "全部" chip has none.
        if (!value.isEmpty()) tab.setOnLongClickListener(new ItemLongClickListener(this, value, (byte) 5));
    }

    public final void filterItems() {
        // A fresh list each call, so favoriteItems itself is never reduced by filtering.
        ArrayList filtered = new ArrayList();
        for (int i = 0, n = favoriteItems.size(); i < n; i++) {
            FavoriteItem item = (FavoriteItem) favoriteItems.get(i);
            if (currentFolder.isEmpty() || currentFolder.equals(item.folder)) filtered.add(item);
        }
        // The empty view's visibility is decided from the adapter's item list after this call.
        adapter.setItems(filtered);
        // The empty message differs between the all-items view and a single folder.
        ViewUtils2.setText(emptyView, currentFolder.isEmpty() ? "还没有收藏内容" : "这个收藏夹还是空的");
        emptyView.setVisibility(((ArrayList) adapter.items).isEmpty() ? View.VISIBLE : View.GONE);
    }
}

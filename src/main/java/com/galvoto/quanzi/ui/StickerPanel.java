/*
 * Sticker picker panel built entirely in code and hidden when created: three tabs (all, recent,
 * favourites) sit above a six-column grid, with an overlay text for empty and loading states. The
 * three sticker lists and their loading flags are static, so every panel in the process shares one
 * copy and a request already in flight is not repeated. renderCurrentTab picks the source for
 * selectedTab. Each source renders from its cache if present, or else shows a loading text and
 * starts one GET. renderGrid copies a list into the adapter. Tasks waiting for the full list are
 * queued in pendingCallbacks and run through runPendingCallbacks.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.ClickDispatcher2;
import unnamed.HttpClient;
import unnamed.ListUtils;
import unnamed.ModelConverter;
import unnamed.OrderListAdapter;
import unnamed.PickListener;
import unnamed.ResourceUtils;
import unnamed.SessionManager;
import unnamed.SwitchRunnable;
import unnamed.TypedCallback;

/**
 * 表情面板 —— 纯代码组装的 LinearLayout：顶部 tab 栏 + 表情网格 + 空态文字。
 * {@link #setOnPick} 设置点选表情的回调。
 */
public class StickerPanel extends LinearLayout {

    /** 进程级共享：最近使用的表情，登录用户才会加载 */
    public static List recentStickers;
    /** 进程级共享：收藏的表情，登录用户才会加载 */
    public static List favoriteStickers;
    /** 进程级共享：全部表情，给"全部"tab 用 */
    public static ArrayList allStickers;

    /**
     * Each flag is set before its request is sent, and while it is true the matching render call
     * starts no second request. This class never clears them.
     */
    public static boolean recentLoading;
    public static boolean favoriteLoading;
    public static boolean allLoading;
    /** 等待"全部"表情加载完成后执行的回调 */
    public static final ArrayList pendingCallbacks = new ArrayList<>();

    /** tab 标签 */
    public static final String[] TAB_LABELS = {"全部", "最近", "收藏"};
    public PickListener pickListener;
    public boolean dirty;
    public final OrderListAdapter stickerAdapter = new OrderListAdapter(this);
    /** 当前选中的 tab */
    public int selectedTab = 0;

    public final LinearLayout tabBar;
    public final RecyclerView stickerGrid;
    public final TextView emptyView;

    public StickerPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 取不到主题色时退回固定浅色背景
        try { setBackgroundColor(ResourceUtils.getColor(context, R.color.g_glass_strong)); } catch (Throwable t) { setBackgroundColor(0xFFF7F9FC); }
        setVisibility(GONE);

        // 顶部分隔线
        View divider = new View(context);
        divider.setBackgroundColor(ResourceUtils.getColor(context, R.color.divider));
        // The divider is one pixel high, not one dp.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        // ---- tab 栏 ----
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        int padH = dpToPx(10);
        tabBar.setPadding(padH, dpToPx(6), padH, dpToPx(2));
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rebuildTabs();

        // ---- 内容区（空态文字 + 网格，用 FrameLayout 层叠） ----
        FrameLayout gridHolder = new FrameLayout(context);
        // Height 0 with weight 1 lets the content area take all the height left after the divider
        // and tab bar.
        addView(gridHolder, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        // 网格：RecyclerView + 6 列 GridLayoutManager
        stickerGrid = new RecyclerView(context, null);
        stickerGrid.setLayoutManager(new GridLayoutManager(context, 6));
        stickerGrid.setAdapter(stickerAdapter);
        stickerGrid.setClipToPadding(false);
        stickerGrid.setPadding(0, dpToPx(4), 0, dpToPx(10));
        stickerGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ResourceUtils.setupRecyclerView(stickerGrid, true, false);
        gridHolder.addView(stickerGrid, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // 空态文字 —— 没数据或加载中覆盖显示
        emptyView = new TextView(context);
        // The fixed grey stays if the theme colour lookup below throws.
        emptyView.setTextColor(0xFF98A1B3);
        emptyView.setTextSize(12);
        emptyView.setGravity(Gravity.CENTER);
        try { emptyView.setTextColor(ResourceUtils.getColor(context, R.color.text_hint)); } catch (Throwable t) {}
        gridHolder.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** 注册表情选中监听 */
    public void setOnPick(PickListener listener) {
        this.pickListener = listener;
    }

    /** 执行并清空所有排队的回调，单个回调出错不影响其他回调 */
    public static void runPendingCallbacks() {
        // The queue is copied and cleared before anything runs. A task that enqueues another one
        // therefore leaves it for the next call, instead of running it now or changing the list
        // during iteration.
        ArrayList tasks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (Object o : tasks) {
            try { ((Runnable) o).run(); } catch (Throwable ignored) {}
        }
    }

    public final void rebuildTabs() {
        if (tabBar == null) return;
        // Every call recreates all three tabs from scratch, so the selection styling follows the
        // current selectedTab.
        tabBar.removeAllViews();
        Context ctx = getContext();
        for (int i = 0; i < TAB_LABELS.length; i++) {
            final int idx = i;
            TextView tab = new TextView(ctx);
            tab.setText(TAB_LABELS[i]);
            tab.setTextSize(14);
            tab.setGravity(Gravity.CENTER);
            int padV = dpToPx(5);
            int padH = dpToPx(12);
            tab.setPadding(padH, padV, padH, padV);

            boolean sel = (i == selectedTab);
            tab.setBackgroundResource(sel ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
            tab.setTextColor(ResourceUtils.getColor(ctx, sel ? R.color.brand : R.color.text_secondary));
            tab.setTypeface(null, sel ? Typeface.BOLD : Typeface.NORMAL);

            // Each tab's listener gets its own index, because idx is copied on each iteration.
            tab.setOnClickListener(new ClickDispatcher2(this, idx, (byte) 16));

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The first tab has no start margin; later tabs are spaced 8 dp apart.
            if (i > 0) lp.setMarginStart(dpToPx(8));
            tabBar.addView(tab, lp);
        }
    }

    public final void renderCurrentTab() {
        switch (selectedTab) {
            // Any out-of-range selectedTab falls through to the all tab.
            default:
            case 0:
                renderAll();
                break;
            case 1:
                renderRecentOrFavorites(false);
                break;
            case 2:
                renderRecentOrFavorites(true);
                break;
        }
    }

    /** "全部" tab —— 拉 stickers 接口，不检查登录 */
    private void renderAll() {
        if (allStickers != null) {
            renderGrid(allStickers, "还没有可用的表情");
            return;
        }
        // 排队，等待全部表情加载完成
        pendingCallbacks.add(new SwitchRunnable(this, (byte) 11));
        if (allLoading) return;
        allLoading = true;
        showState("加载中…");
        ApiClient client = ApiClientFactory.get(getContext());
        ((HttpClient) client).request("GET", "stickers?limit=200", null,
                new ModelConverter((byte) 15),
                new ListUtils(this, (byte) 20));
    }

    /** "最近" / "收藏" tab —— 必须登录；有缓存直接渲染，否则后台拉取 */
    public final void renderRecentOrFavorites(boolean favorites) {
        // The login check comes before the cache, so a signed-out user sees the prompt even when
        // lists from an earlier session are cached.
        if (!SessionManager.getInstance(getContext()).isLoggedIn()) {
            showState(favorites ? "登录后可以收藏表情" : "登录后可以看到最近用过的表情");
            return;
        }
        List cached = favorites ? favoriteStickers : recentStickers;
        if (cached != null) {
            renderGrid(cached, favorites ? "还没有收藏的表情\n长按表情可以收藏" : "最近还没用过表情");
            return;
        }
        // While that list is already loading, the call returns without changing what is on screen.
        if (favorites ? favoriteLoading : recentLoading) return;
        if (favorites) favoriteLoading = true;
        else recentLoading = true;
        showState("加载中…");
        // Favourites are requested up to 100 and recent stickers up to 30. The same boolean is
        // also passed to the TypedCallback.
        String path = favorites ? "stickers/favorites?limit=100" : "stickers/recent?limit=30";
        ApiClient client = ApiClientFactory.get(getContext());
        ((HttpClient) client).request("GET", path, null,
                new ModelConverter((byte) 14),
                new TypedCallback(this, favorites, (byte) 14));
    }

    /** 渲染表情网格；空数组显示空态 */
    public final void renderGrid(List stickers, String emptyText) {
        if (stickers == null || stickers.isEmpty()) {
            showState(emptyText);
            return;
        }
        emptyView.setVisibility(View.GONE);
        stickerGrid.setVisibility(View.VISIBLE);
        // 整组替换适配器数据
        ArrayList items = (ArrayList) stickerAdapter.items;
        items.clear();
        items.addAll(stickers);
        stickerAdapter.notifyDataSetChanged();
        stickerGrid.scrollToPosition(0);
    }

    public final void showState(String text) {
        emptyView.setText(text);
        emptyView.setVisibility(View.VISIBLE);
        stickerGrid.setVisibility(View.GONE);
    }

    public final int dpToPx(int dp) {
        // The result is rounded to the nearest pixel, so 10 dp at density 1.5 becomes 15 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}

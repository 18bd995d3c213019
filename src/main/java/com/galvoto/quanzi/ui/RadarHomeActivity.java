/*
 * Runs a two-mode list screen: map mode lists road alerts, and the other mode lists merchant
 * rankings. isMapMode selects the adapter, the filter chips, the endpoint, the search hint and the
 * publish target. loadPage folds the filter state (alertType, category, sortOrder) and the trimmed
 * search text into a query string. reload restarts from page 1, and setMapMode switches every
 * mode-dependent part and then reloads. Lists with no items and load errors share one empty box
 * drawn by showEmpty. onResume reloads on every return after the first and registers the
 * subscription held in liveSubscription, which onPause releases.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.AvatarLoader;
import unnamed.FontLoaderTask;
import unnamed.HttpClient;
import unnamed.InputWatcher;
import unnamed.MultiTargetCallback;
import unnamed.LoadResultHandler;
import unnamed.MerchantAdapter;
import unnamed.ModelParserDispatch;
import unnamed.OrderListAdapter;
import unnamed.RadarHomeActionListener;
import unnamed.RadarHomeActionRunnable;
import unnamed.RadarHomeListener;
import unnamed.RadarHomeRunnable;
import unnamed.RadarRankingCallback;
import unnamed.ResourceUtils;
import unnamed.RunnableClickListener;
import unnamed.ScrollHandler;
import unnamed.SessionManager;
import unnamed.TipBar;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

/**
 * 雷达首页：地图路况 / 商家评价两个分段，带筛选 chip、关键词搜索与分页列表。
 */
public class RadarHomeActivity extends BaseActivity {

    /**
     * Main-thread handler. onDestroy removes pendingRefresh from it so a posted refresh cannot run
     * after the screen is destroyed.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View emptyBox;
    public ImageView emptyIcon;
    public TextView emptyTitle;
    public TextView emptyDesc;
    public TextView emptyAction;
    public TextView mapTab;
    public TextView radarTab;
    public TextView publishButton;
    public EditText searchInput;
    public LinearLayout chipRow;
    public View chipScroll;

    public OrderListAdapter mapAdapter;
    public MerchantAdapter radarAdapter;
    /**
     * True means map alerts and false means merchant rankings. The screen starts in map mode,
     * which is why onCreate attaches mapAdapter.
     */
    public boolean isMapMode = true;
    /**
     * Filter values sent to the server. An empty string means no filter and is left out of the
     * query. sortOrder "score" is the default and is also left out.
     */
    public String alertType = "";
    public String category = "";
    public String sortOrder = "score";
    public int currentPage;
    public boolean isLoading = false;
    public boolean isLoadingMore = false;
    /**
     * False until the first onResume, so the load started by onCreate is not repeated straight
     * away.
     */
    public boolean hasResumed;
    public MultiTargetCallback liveSubscription;
    public FontLoaderTask pendingRefresh;

    /**
     * Each row is {value, label}. The value is compared with alertType to mark the active chip,
     * and the empty value matches the initial alertType, so "全部" starts selected.
     */
    public static final String[][] TYPE_OPTIONS = {
            { "", "全部" },
            { "traffic", "拥堵" },
            { "construction", "修路" },
            { "enforcement", "路况提醒" },
            { "parking", "停车攻略" }
    };
    /**
     * Values carry a "cat:" or "sort:" prefix so one chip row can hold both filters, and
     * buildChips strips the prefix before comparing. "cat:" strips to the empty category and
     * "sort:score" to the default sortOrder, so both of those start selected.
     */
    public static final String[][] CATEGORY_OPTIONS = {
            { "cat:", "全部分类" },
            { "cat:gas", "加油站" },
            { "cat:market", "菜市场" },
            { "cat:other", "其他" },
            { "sort:score", "按评分" },
            { "sort:new", "按最新" }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar_home);

        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
        emptyBox = findViewById(R.id.empty_box);
        emptyIcon = findViewById(R.id.empty_icon);
        emptyTitle = findViewById(R.id.empty_title);
        emptyDesc = findViewById(R.id.empty_desc);
        emptyAction = findViewById(R.id.empty_action);
        mapTab = findViewById(R.id.tab_map);
        radarTab = findViewById(R.id.tab_radar);
        publishButton = findViewById(R.id.btn_publish);
        searchInput = findViewById(R.id.input_keyword);
        chipRow = findViewById(R.id.chip_row);
        chipScroll = findViewById(R.id.chip_scroll);

        View btnMine = findViewById(R.id.btn_mine);
        btnMine.setVisibility(View.VISIBLE);
        btnMine.setOnClickListener(new RadarHomeActionListener(this, (byte) 0));

        findViewById(R.id.btn_back).setOnClickListener(new RadarHomeActionListener(this, (byte) 1));
        mapTab.setOnClickListener(new RadarHomeActionListener(this, (byte) 2));
        radarTab.setOnClickListener(new RadarHomeActionListener(this, (byte) 3));
        publishButton.setOnClickListener(new RadarHomeActionListener(this, (byte) 4));
        searchInput.addTextChangedListener(new InputWatcher(this, (byte) 8));

        mapAdapter = new OrderListAdapter(new RadarHomeListener(this));
        radarAdapter = new MerchantAdapter(new RadarHomeListener(this));
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        ResourceUtils.applyInsets(recyclerView, true, true);
        recyclerView.setAdapter(mapAdapter);
        recyclerView.addOnScrollListener(new ScrollHandler(this, (byte) 14));

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new RadarHomeListener(this));

        // Tabs and chips are set up before the first load so the UI already matches isMapMode.
        updateTabs();
        reload();
    }

    /**
     * Styles the active tab, sets the publish label and search hint for the mode, and then
     * rebuilds the chips because each mode has its own option set.
     */
    public final void updateTabs() {
        int onText = getResources().getColor(R.color.seg_on_text);
        int secondary = getResources().getColor(R.color.text_secondary);
        if (isMapMode) {
            mapTab.setBackgroundResource(R.drawable.bg_seg_on);
            mapTab.setTextColor(onText);
            radarTab.setBackgroundResource(0);
            radarTab.setTextColor(secondary);
            publishButton.setText("报路况");
            searchInput.setHint("搜地点关键词，如：东明路");
        } else {
            radarTab.setBackgroundResource(R.drawable.bg_seg_on);
            radarTab.setTextColor(onText);
            mapTab.setBackgroundResource(0);
            mapTab.setTextColor(secondary);
            publishButton.setText("写评价");
            searchInput.setHint("搜商家关键词，如：中石化");
        }
        buildChips();
    }

    /**
     * Returns early if the layout has no chip row. It clears the existing chips first, so repeated
     * calls on each tab switch do not duplicate them.
     */
    public final void buildChips() {
        if (chipRow == null) return;
        chipRow.removeAllViews();
        if (chipScroll != null) chipScroll.setVisibility(View.VISIBLE);
        if (isMapMode) {
            for (String[] opt : TYPE_OPTIONS) {
                addChip(opt[1], opt[0].equals(alertType), new RadarHomeRunnable(this, opt, (byte) 0));
            }
        } else {
            for (String[] opt : CATEGORY_OPTIONS) {
                boolean active;
                if (opt[0].startsWith("cat:")) {
                    // "cat:gas".substring(4) is "gas" and "sort:new".substring(5) is "new". Any
                    // option without the cat: prefix is treated as a sort option.
                    active = opt[0].substring(4).equals(category);
                } else {
                    active = opt[0].substring(5).equals(sortOrder);
                }
                addChip(opt[1], active, new RadarHomeRunnable(this, opt, (byte) 1));
            }
        }
    }

    @SuppressWarnings("deprecation")
    public final void addChip(String label, boolean active, Runnable click) {
        TextView chip = new TextView(this);
        chip.setText(label);
        // setTextSize without a unit uses scaled pixels.
        chip.setTextSize(13);
        chip.setPadding(dpToPx(12), dpToPx(5), dpToPx(12), dpToPx(5));
        chip.setBackgroundResource(active ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
        chip.setTextColor(active
                ? getResources().getColor(R.color.brand)
                : getResources().getColor(R.color.text_secondary));
        chip.setOnClickListener(new RunnableClickListener(click, (byte) 9));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only chips after the first get an 8dp start margin, so the row begins flush and the gaps
        // sit between chips.
        if (chipRow.getChildCount() > 0) lp.setMarginStart(dpToPx(8));
        chipRow.addView(chip, lp);
    }

    /**
     * Rounds to the nearest pixel: 12dp at density 2.75 is 33 px, and 5dp at density 1.5 is 7.5,
     * which rounds to 8.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Resets paging and the loading flag, then requests page 1 and passes initial = true to the
     * result handler.
     */
    public final void reload() {
        currentPage = 1;
        isLoading = false;
        loadPage(1, true);
    }

    /**
     * Builds the query for the current mode and sends it. Example for map mode: page 2, keyword
     * "东明路" and type "traffic" give map/alerts?page=2&limit=20&keyword=<encoded>&type=traffic.
     * Only the keyword is URL-encoded; the filter values are appended as stored. The request
     * returns at once, and the handler receives page and initial along with the result.
     */
    public final void loadPage(int page, boolean initial) {
        if (isMapMode) {
            // 地图模式：加载地图路况提醒
            StringBuilder sb = new StringBuilder("map/alerts?page=").append(page).append("&limit=20");
            String keyword = getKeyword();
            if (!keyword.isEmpty()) sb.append("&keyword=").append(ViewUtils.urlEncode(keyword));
            if (!alertType.isEmpty()) sb.append("&type=").append(alertType);
            ApiClient api = ApiClientFactory.get(this);
            ((HttpClient) api).request("GET", sb.toString(), null,
                    new ModelParserDispatch((byte) 16),
                    new LoadResultHandler(this, initial, page, (byte) 10));
        } else {
            // 雷达模式：加载商家排行
            StringBuilder sb = new StringBuilder("radar/rankings?page=").append(page).append("&limit=20");
            String keyword = getKeyword();
            if (!keyword.isEmpty()) sb.append("&keyword=").append(ViewUtils.urlEncode(keyword));
            if (!category.isEmpty()) sb.append("&category=").append(category);
            // The default "score" sort sends no parameter, while "new" adds &sort=new.
            if (!"score".equals(sortOrder)) sb.append("&sort=").append(sortOrder);
            ApiClient api = ApiClientFactory.get(this);
            ((HttpClient) api).request("GET", sb.toString(), null,
                    new ModelParserDispatch((byte) 15),
                    new RadarRankingCallback(this, initial, page));
        }
    }

    /**
     * Trimmed search text. An empty result means no keyword filter and also selects the non-search
     * empty message.
     */
    public final String getKeyword() {
        return ViewUtils.getTrimmedText(searchInput);
    }

    /**
     * Counts the items in the current mode's adapter. If there are items, it hides the empty box
     * and shows the list. If there are none, a non-empty keyword takes priority and shows the
     * search-miss message; otherwise the mode decides which publish prompt appears.
     */
    public final void updateEmptyState() {
        int count = isMapMode ? mapAdapter.items.size() : radarAdapter.items.size();
        boolean empty = count == 0;
        if (!empty) {
            ViewUtils2.hide(emptyBox);
            recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.GONE);
        if (!getKeyword().isEmpty()) {
            showEmpty(R.drawable.ic_empty_search, "没找到相关信息", "换个关键词试试。", "清除搜索", new RadarHomeActionRunnable(this, (byte) 1));
            return;
        }
        if (isMapMode) {
            showEmpty(R.drawable.ic_radar, "附近没有路况", "路堵了、修路了、找到好停车的地方，都可以报一条。", "报路况", new RadarHomeActionRunnable(this, (byte) 2));
        } else {
            showEmpty(R.drawable.ic_rank, "还没有评价", "加油站、菜市场，哪里便宜哪里贵，写一条帮别人省点钱。", "写评价", new RadarHomeActionRunnable(this, (byte) 2));
        }
    }

    /**
     * Does nothing once the activity is finishing or destroyed, since a response can arrive after
     * the screen closes. It always stops the refresh spinner and clears isLoading. With
     * showEmptyState false, only a tip is shown and the list stays visible. With true, the list is
     * hidden and an error box with a retry button replaces it.
     */
    public final void showError(String message, boolean showEmptyState) {
        if (isFinishing() || isDestroyed()) return;
        refreshLayout.setRefreshing(false);
        isLoading = false;
        if (!showEmptyState) {
            TipBar.showTip(this, message);
            return;
        }
        recyclerView.setVisibility(View.GONE);
        showEmpty(R.drawable.ic_alert, "加载失败", message, "重试", new RadarHomeActionRunnable(this, (byte) 0));
    }

    public final void showEmpty(int iconRes, String title, String desc, String buttonLabel, Runnable action) {
        emptyIcon.setImageResource(iconRes);
        // The alert icon marks the error style, with a warning tint and the primary title colour.
        // Every other icon gets the hint tint and the body colour.
        boolean danger = iconRes == R.drawable.ic_alert;
        emptyIcon.setImageTintList(
                ColorStateList.valueOf(
                        getResources().getColor(danger ? R.color.warning : R.color.text_hint)));
        emptyTitle.setText(title);
        emptyTitle.setTextColor(
                getResources().getColor(danger ? R.color.text_primary : R.color.text_body));
        // A null or empty desc hides the description line instead of leaving a blank gap.
        if (desc != null && !desc.isEmpty()) {
            emptyDesc.setVisibility(View.VISIBLE);
            emptyDesc.setText(desc);
        } else {
            emptyDesc.setVisibility(View.GONE);
        }
        // The action button is always shown here, and every caller supplies a label and a
        // runnable.
        emptyAction.setVisibility(View.VISIBLE);
        emptyAction.setText(buttonLabel);
        emptyAction.setOnClickListener(new RunnableClickListener(action, (byte) 10));
        ViewUtils2.show(emptyBox);
    }

    /**
     * A user who is not logged in goes to the login screen instead. Otherwise the create screen
     * matches the current mode.
     */
    public final void openPublish() {
        SessionManager session = SessionManager.getInstance(this);
        if (!session.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (isMapMode) {
            startActivity(new Intent(this, CreateMapAlertActivity.class));
        } else {
            startActivity(new Intent(this, CreateRadarActivity.class));
        }
    }

    /**
     * Does nothing when the mode is unchanged. Clearing the search text first keeps one mode's
     * keyword out of the other mode's query. The tabs and chips are rebuilt and the adapter
     * swapped before reload, so the request and the display agree on the mode.
     */
    public final void setMapMode(boolean isMap) {
        if (isMapMode == isMap) return;
        isMapMode = isMap;
        searchInput.setText("");
        updateTabs();
        recyclerView.setAdapter(isMap ? mapAdapter : radarAdapter);
        reload();
    }

    /** 用地图应用打开链接 */
    public static void openMapApp(Context ctx, String mapUrl) {
        // A null or empty URL does nothing. startActivity throws when no installed app handles the
        // URI, and the catch turns that into a tip instead of a crash.
        if (mapUrl == null || mapUrl.isEmpty()) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl));
            ctx.startActivity(intent);
        } catch (Throwable ignored) {
            TipBar.showTip(ctx, "没有可用的地图应用");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 从其他页面返回时刷新列表
        if (hasResumed) {
            reload();
        }
        hasResumed = true;
        // The handle is kept so onPause can release it, and each resume creates a new one.
        liveSubscription = AvatarLoader.subscribe(
                recyclerView,
                this,
                new RadarHomeActionRunnable(this, (byte) 3),
                "map",
                "radar");
    }

    @Override
    public final void onPause() {
        super.onPause();
        AvatarLoader.unsubscribe(liveSubscription);
        liveSubscription = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (pendingRefresh != null) mainHandler.removeCallbacks(pendingRefresh);
    }
}

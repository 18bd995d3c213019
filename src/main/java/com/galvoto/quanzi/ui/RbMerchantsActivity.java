/*
 * Lists merchants ranked by sort "hot" or "new", with an optional keyword and 20 per page. When
 * the "merchant_key" extra is non-empty it shows a single merchant from "rb/merchants/detail"
 * instead, with the filters hidden. loadMerchants picks the endpoint and callback: detail mode
 * uses MerchantSearchCallback, and list mode uses MerchantListCallback with the page number.
 * onLoadError stops the spinner and either swaps the list for a retry panel or shows a tip, and
 * updateEmptyState chooses the empty message by mode and keyword.
 */
package com.galvoto.quanzi.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ApiClientFactory;
import unnamed.CardClickListener;
import unnamed.ClickAction;
import unnamed.SwitchRunnable;
import unnamed.ErrorLogger;
import unnamed.HttpClient;
import unnamed.InputWatcher;
import unnamed.MerchantListCallback;
import unnamed.MerchantSearchCallback;
import unnamed.EmptyActionListener;
import unnamed.ModelParserDispatch;
import unnamed.RbMerchantsAdapter;
import unnamed.ResourceUtils;
import unnamed.RunnableClickListener;
import unnamed.ScrollHandler;
import unnamed.TipBar;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

// 红黑榜商家视图: 默认按最热排序分页展示, 支持搜索
public class RbMerchantsActivity extends BaseActivity {

    public static final int initialState = 0;
    /**
     * Defaults to "hot" and is sent as-is as the sort parameter.
     */
    public String sort = "hot";
    public String merchantKey;  // 从首页商家卡点进来时带入, 只展示该商家的口碑详情

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View emptyBox;
    public View filterBox;
    public ImageView emptyIcon;
    public TextView emptyTitle, emptyDesc, emptyAction;
    public TextView tabHot, tabNew;
    public EditText keywordInput;

    public RbMerchantsAdapter adapter;
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * Paging state: page is the page being loaded, and loading and reachedEnd track fetch
     * progress.
     */
    public boolean reachedEnd;
    public boolean loading = false;
    public int page;

    public SwitchRunnable pendingRefresh;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rb_merchants);
        merchantKey = getIntent().getStringExtra("merchant_key");
        // The same test hasMerchantKey makes; it decides the title and whether the filter box is
        // hidden.
        boolean detailMode = merchantKey != null && !merchantKey.isEmpty();

        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
        emptyBox = findViewById(R.id.empty_box);
        emptyIcon = findViewById(R.id.empty_icon);
        emptyTitle = findViewById(R.id.empty_title);
        emptyDesc = findViewById(R.id.empty_desc);
        emptyAction = findViewById(R.id.empty_action);
        filterBox = findViewById(R.id.filter_box);
        tabHot = findViewById(R.id.tab_hot);
        tabNew = findViewById(R.id.tab_new);
        keywordInput = findViewById(R.id.input_keyword);

        TextView titleView = findViewById(R.id.title);
        titleView.setText(detailMode ? "商家口碑" : "商家口碑排行");
        if (detailMode) filterBox.setVisibility(View.GONE);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        tabHot.setOnClickListener(v -> setSort("hot"));
        tabNew.setOnClickListener(v -> setSort("new"));
        // Index 0 highlights the hot tab, matching the default sort.
        ErrorLogger.updateTabs(0, tabHot, tabNew);

        keywordInput.addTextChangedListener(new InputWatcher(this, (byte) 10));

        adapter = new RbMerchantsAdapter(this, new CardClickListener(this), new CardClickListener(this));
        ViewUtils.setLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        ResourceUtils.setupList(recyclerView, true, true);
        recyclerView.addOnScrollListener(new ScrollHandler(this, (byte) 16));

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new CardClickListener(this));

        // Sets the same reset state setSort uses before loading page 1 as a refresh.
        page = 1;
        loading = false;
        loadMerchants(1, true);
    }

    public final void loadMerchants(int pageNum, boolean refresh) {
        // 详情模式只拉单个商家汇总
        if (hasMerchantKey()) {
            ((HttpClient) ApiClientFactory.getClient(this)).request("GET", buildUrl(1), null,
                    new ModelParserDispatch((byte) 28), new MerchantSearchCallback(this, refresh));
            return;
        }
        String url = buildUrl(pageNum);
        ((HttpClient) ApiClientFactory.getClient(this)).request("GET", url, null,
                new ModelParserDispatch((byte) 27), new MerchantListCallback(this, refresh, pageNum));
    }

    /**
     * For example, sort "new" with keyword "tea" on page 3 gives
     * "rb/merchants?page=3&limit=20&sort=new&keyword=tea"; a blank keyword adds no parameter.
     */
    public final String buildUrl(int pageNum) {
        if (hasMerchantKey()) {
            return "rb/merchants/detail?key=" + ViewUtils.urlEncode(merchantKey);
        }
        StringBuilder sb = new StringBuilder("rb/merchants?page=").append(pageNum).append("&limit=20&sort=").append(sort);
        String keyword = ViewUtils.getTrimmedText(keywordInput);
        if (!keyword.isEmpty()) sb.append("&keyword=").append(ViewUtils.urlEncode(keyword));
        return sb.toString();
    }

    public final boolean hasMerchantKey() { return merchantKey != null && !merchantKey.isEmpty(); }

    public final void onLoadError(String message, boolean refresh) {
        // A response can arrive after the activity is closing or destroyed; returning early avoids
        // touching its views.
        if (isFinishing() || isDestroyed()) return;
        refreshLayout.setRefreshing(false);
        loading = false;
        // A failed refresh hides the list and shows a retry panel; a failed later page keeps the
        // loaded rows and shows only a tip.
        if (refresh) {
            recyclerView.setVisibility(View.GONE);
            showEmpty(R.drawable.ic_alert, "加载失败", message, "重试", new EmptyActionListener(this, (byte) 1));
        } else {
            TipBar.showTip(this, message);
        }
    }

    public final void setSort(String nextSort) {
        // Re-selecting the current sort does nothing; any sort other than "hot" highlights tab 1.
        if (sort.equals(nextSort)) return;
        sort = nextSort;
        ErrorLogger.updateTabs(!"hot".equals(sort) ? 1 : 0, tabHot, tabNew);
        page = 1;
        loading = false;
        loadMerchants(1, true);
    }

    public final void updateEmptyState() {
        // Any rows at all hide the empty panel and show the list.
        if (adapter.getItemCount() > 0) {
            ViewUtils2.hide(emptyBox);
            recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.GONE);
        boolean detailMode = hasMerchantKey();
        // Whitespace-only input counts as no keyword here.
        String keyword = keywordInput.getText().toString().trim();
        // With no merchant key and no keyword, the list is truly empty and gets the "no merchants
        // yet" panel. Otherwise it is a failed search, and detail mode passes a null action so no
        // clear button is shown.
        if (!detailMode && keyword.isEmpty()) {
            showEmpty(R.drawable.ic_rank, "还没有商家口碑", "红黑榜里每攒够一条评价，这里就多一家。", "去看看爆料",
                    new EmptyActionListener(this, (byte) 0));
        } else {
            showEmpty(R.drawable.ic_empty_search, "没找到相关商家", "换个关键词试试。", detailMode ? null : "清除筛选",
                    new EmptyActionListener(this, (byte) 2));
        }
    }

    /**
     * Same layout rules as the feed screen: the alert icon gets warning colours, an empty desc is
     * hidden, and a null action hides the button and drops its listener.
     */
    public final void showEmpty(int iconRes, String title, String desc, String action, Runnable onAction) {
        emptyIcon.setImageResource(iconRes);
        emptyIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(
                iconRes == R.drawable.ic_alert ? R.color.warning : R.color.text_hint)));
        emptyTitle.setText(title);
        emptyTitle.setTextColor(getResources().getColor(
                iconRes == R.drawable.ic_alert ? R.color.text_primary : R.color.text_body));
        if (desc == null || desc.isEmpty()) emptyDesc.setVisibility(View.GONE);
        else { emptyDesc.setVisibility(View.VISIBLE); emptyDesc.setText(desc); }
        if (action == null) {
            emptyAction.setVisibility(View.GONE);
            emptyAction.setOnClickListener(null);
        } else {
            emptyAction.setVisibility(View.VISIBLE);
            emptyAction.setText(action);
            emptyAction.setOnClickListener(new RunnableClickListener(onAction, (byte) 13));
        }
        ViewUtils2.show(emptyBox);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops a queued pendingRefresh so it cannot run against a destroyed activity.
        if (pendingRefresh != null) handler.removeCallbacks(pendingRefresh);
    }
}

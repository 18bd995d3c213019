/*
 * Lists the signed-in user's second-hand listings with category tabs, keyword search and paged
 * loading. Logged-out users are sent to LoginActivity, and the activity finishes before any layout
 * is set. Paging is delegated to a PagedListLoader that uses MyProductsCallbacks for its URL and
 * state. loadCounts requests per-category totals and refreshes that list, while buildCategoryTabs
 * renders tabs from counts and selectedCategory. onResume reloads only after the first resume and
 * only when pendingRefresh is set, and onDestroy unbinds the search watcher and detaches the
 * paginator.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.HashMap;

import unnamed.ApiClientFactory;
import unnamed.ClickDispatcher2;
import unnamed.HttpClient;
import unnamed.JsonResponseParser;
import unnamed.MineListAdapter;
import unnamed.MultiTargetCallback;
import unnamed.MyProductsCallbacks;
import unnamed.MyProductsClickListener;
import unnamed.PagedListLoader;
import unnamed.ResourceUtils;
import unnamed.SearchSubmitListener;
import unnamed.SearchTextWatcher;
import unnamed.SessionManager;
import unnamed.ViewUtils;

public class MyProductsActivity extends BaseActivity {

    public MineListAdapter productAdapter;
    public PagedListLoader paginator;
    public SwipeRefreshLayout refreshLayout;
    public SearchTextWatcher searchWatcher;
    public TextView emptyText;
    public View emptyBox;
    public LinearLayout categoryRow;

    // 分类定义：空串表示「全部」。
    public static final String[] categoryKeys = {"", "on_sale", "pending", "sold", "off_shelf", "rejected"};
    /**
     * categoryLabels and emptyMessages share categoryKeys' indexes, so all three arrays must keep
     * six entries in the same order.
     */
    public static final String[] categoryLabels = {"全部", "在售", "待审核", "已售出", "已下架", "已驳回"};
    // 与 categoryKeys 对齐的空状态提示。
    public static final String[] emptyMessages = {
            "还没发布过二手闲置\n点右上角发一件",
            "没有在售的商品",
            "没有待审核的商品",
            "没有已售出的商品",
            "没有已下架的商品",
            "没有被驳回的商品"};
    public String keyword = "";
    public int selectedCategory = 0;
    /**
     * Keyed by category key, with "all" used for the empty key; a missing or zero entry leaves
     * that tab without a number.
     */
    public final HashMap<String, Integer> counts = new HashMap<>();
    /**
     * Skips the onResume that directly follows onCreate, since onCreate has already called
     * loadCounts.
     */
    public boolean firstResume = true;
    /**
     * Read and cleared only in onResume; when true, the next non-first resume reloads the counts
     * and the list.
     */
    public boolean pendingRefresh = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so a logged-out start finishes without inflating the layout.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_product_list);

        TextView title = findViewById(R.id.title);
        title.setText("我的二手");

        refreshLayout = findViewById(R.id.refresh);
        emptyText = findViewById(R.id.empty);
        emptyBox = findViewById(R.id.empty_box);
        categoryRow = findViewById(R.id.category_row);

        // One listener instance serves both the toolbar publish button and the publish button in
        // the empty state.
        MyProductsClickListener publishAction = new MyProductsClickListener(this, (byte) 0);
        findViewById(R.id.btn_publish).setOnClickListener(publishAction);
        findViewById(R.id.empty_publish).setOnClickListener(publishAction);
        findViewById(R.id.btn_back).setOnClickListener(new MyProductsClickListener(this, (byte) 1));

        RecyclerView recyclerView = findViewById(R.id.recycler);

        productAdapter = new MineListAdapter(new MyProductsCallbacks(this));
        // 本页是「我发布的」，列表开启编辑。
        productAdapter.editable = true;
        ViewUtils.setupLayoutManager(recyclerView, 1);
        recyclerView.setAdapter(productAdapter);
        ResourceUtils.setupRecyclerView(recyclerView, true, true);

        // Every field is set before attachAdapter; the first page is fetched later by the
        // loadCounts call at the end of onCreate.
        paginator = new PagedListLoader(this, recyclerView);
        paginator.resetPageSize();
        paginator.swipeRefresh = refreshLayout;
        paginator.urlProvider = new MyProductsCallbacks(this);
        paginator.listener = new JsonResponseParser((byte) 23);
        paginator.stateListener = new MyProductsCallbacks(this);
        paginator.attachAdapter();

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new MyProductsCallbacks(this));

        // The returned watcher is kept so onDestroy can unbind it.
        searchWatcher = SearchTextWatcher.bind((EditText) findViewById(R.id.input_keyword), findViewById(R.id.btn_clear),
                320L, new MyProductsCallbacks(this));
        ((android.widget.EditText) findViewById(R.id.input_keyword)).setOnEditorActionListener(new SearchSubmitListener(this, (byte) 7));

        // Tabs are built before any counts arrive, so they first show plain labels; numbers appear
        // only when buildCategoryTabs runs again after counts is filled.
        buildCategoryTabs();
        loadCounts();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume only clears the flag and returns, so the list is not loaded twice on
        // start.
        if (firstResume) {
            firstResume = false;
            return;
        }
        // 有待刷新标记时重新拉取计数与列表。
        if (pendingRefresh && productAdapter != null) {
            pendingRefresh = false;
            loadCounts();
        }
    }

    /** 加载各分类计数，并刷新列表。 */
    public final void loadCounts() {
        ((HttpClient) ApiClientFactory.getClient(this)).request("GET", "products/mine/counts", null,
                new JsonResponseParser((byte) 24), new MultiTargetCallback(this, (byte) 28));
        // The counts request and the list refresh are started together, not one after the other;
        // the null check covers a call made before the paginator exists.
        if (paginator != null) paginator.refresh();
    }

    /** 顶部分类切换，标签上带各分类计数。 */
    public final void buildCategoryTabs() {
        if (categoryRow == null) return;
        categoryRow.removeAllViews();
        for (int i = 0; i < categoryKeys.length; i++) {
            // selectedCategory is an index into the three parallel arrays, not a key.
            boolean on = i == selectedCategory;
            TextView tab = new TextView(this);
            String label = categoryLabels[i];
            // For example, if counts holds on_sale=3 and all=0, the tabs read "在售 3" and "全部".
            String countKey = categoryKeys[i].isEmpty() ? "all" : categoryKeys[i];
            Integer count = counts.get(countKey);
            if (count != null && count > 0) label += " " + count;
            tab.setText(label);
            tab.setTextSize(14);
            tab.setPadding(dpToPx(14), dpToPx(7), dpToPx(14), dpToPx(7));
            tab.setBackgroundResource(on ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
            tab.setTextColor(ResourceUtils.getColor(this, on ? R.color.brand : R.color.text_secondary));
            tab.setTypeface(null, on ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            tab.setOnClickListener(new ClickDispatcher2(this, i, (byte) 11));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The row was just cleared, so only tabs after the first get a start margin and the
            // row has no leading gap.
            if (categoryRow.getChildCount() > 0) lp.setMarginStart(dpToPx(8));
            categoryRow.addView(tab, lp);
        }
    }

    public final int dpToPx(int dp) {
        // Same rounding as in the other screens; for example, 7 dp at density 3 gives 21 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (searchWatcher != null) searchWatcher.unbind();
        if (paginator != null) paginator.detach();
    }

}

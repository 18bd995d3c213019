/*
 * Lists products with keyword search, category chips, sort chips and a filter chip. onCreate
 * builds the sort row and wires the buttons. It then sets up the adapter and a PagedListLoader
 * whose URL provider, state listener and refresh listener are ProductListPresenter instances on
 * this activity, requests the category list, and starts the first load through reloadList. The
 * filter state in selectedCategory, sortKey, minPrice, maxPrice and filterKeyword decides which
 * chips are highlighted. onResume reloads on every return except the first, which onCreate has
 * already covered.
 */
package com.galvoto.quanzi.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.AvatarLoader;
import unnamed.FilterChipListener;
import unnamed.FontLoaderTask;
import unnamed.HttpClient;
import unnamed.MineListAdapter;
import unnamed.ModelParserDispatch;
import unnamed.MultiTargetCallback;
import unnamed.PagedListLoader;
import unnamed.ProductListActionListener;
import unnamed.ProductListPresenter;
import unnamed.ResourceUtils;
import unnamed.ResultCallback2;
import unnamed.SearchSubmitListener;
import unnamed.SearchTextWatcher;
import unnamed.ViewUtils;

public class ProductListActivity extends BaseActivity {

    /**
     * Each row is {key, label}. buildSortRow makes one chip per row in this order, highlights the
     * row whose key equals sortKey, and hands the key to that chip's listener.
     */
    public static final String[][] SORT_OPTIONS = {
            {"latest", "最新"}, {"price_asc", "价格从低到高"},
            {"price_desc", "价格从高到低"}, {"hot", "最热"},
    };

    /**
     * While empty, renderCategories draws no chips and hides the row's parent view.
     */
    public final ArrayList<String> categories = new ArrayList<>();
    /**
     * An empty string means all categories and matches the leading chip, whose name is "".
     */
    public String selectedCategory = "";
    public String keyword = "";
    /**
     * Starts at the first option's key, so the first sort chip is highlighted initially.
     */
    public String sortKey = "latest";
    /**
     * Zero means no bound. Any positive minPrice or maxPrice marks the filter chip as active.
     */
    public int minPrice;
    public int maxPrice;

    public SearchTextWatcher searchWatcher;

    public RecyclerView recyclerView;
    public MineListAdapter adapter;
    public PagedListLoader listController;
    public MultiTargetCallback listSubscription;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyText;
    public View emptyBox;
    public LinearLayout categoryRow;
    public LinearLayout sortRow;
    public final ArrayList filters = new ArrayList<>();
    /** Every product loaded so far; the adapter shows those of the selected category. */
    public final ArrayList products = new ArrayList<>();
    public String filterKeyword = "";

    public boolean skipNextResume = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        this.emptyText = (TextView) findViewById(R.id.empty);
        this.emptyBox = findViewById(R.id.empty_box);
        this.categoryRow = (LinearLayout) findViewById(R.id.category_row);
        this.sortRow = (LinearLayout) findViewById(R.id.sort_row);
        // sortRow must be assigned first, because buildSortRow returns at once when it is null.
        buildSortRow();

        // One listener with code 0 serves both the header publish button and the empty-state
        // publish button.
        ProductListActionListener publish = new ProductListActionListener(this, (byte) 0);
        findViewById(R.id.btn_publish).setOnClickListener(publish);
        findViewById(R.id.empty_publish).setOnClickListener(publish);
        findViewById(R.id.btn_back).setOnClickListener(new ProductListActionListener(this, (byte) 2));

        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        this.adapter = new MineListAdapter(new ProductListPresenter(this));
        ViewUtils.setLinearLayoutManager(this.recyclerView, LinearLayoutManager.VERTICAL);
        this.recyclerView.setAdapter(this.adapter);

        ResourceUtils.configure(this.recyclerView, true, true);
        // The loader is fully configured and attached before it is stored, and the first page
        // comes from reloadList at the end of onCreate.
        PagedListLoader loader =
                new PagedListLoader(this, this.recyclerView);
        loader.resetPageSize();
        loader.swipeRefresh = this.refreshLayout;
        loader.urlProvider = new ProductListPresenter(this);
        loader.listener = new ModelParserDispatch((byte) 9);
        loader.loadingListener = new ModelParserDispatch((byte) 10);
        loader.stateListener = new ProductListPresenter(this);
        loader.attachAdapter();
        this.listController = loader;

        this.refreshLayout.setColorSchemeResources(R.color.brand);
        this.refreshLayout.setOnRefreshListener(new ProductListPresenter(this));

        EditText input = (EditText) findViewById(R.id.input_keyword);
        SearchTextWatcher watcher =
                SearchTextWatcher.bind(input, findViewById(R.id.btn_clear), 320L,
                        new ProductListPresenter(this));
        // The watcher is kept so onDestroy can unbind it.
        this.searchWatcher = watcher;
        input.setOnEditorActionListener(new SearchSubmitListener(this, (byte) 8));

        // The category request runs alongside the list load, and its result goes to
        // ResultCallback2 with code 7.
        ApiClient client = ApiClientFactory.create(this);
        ModelParserDispatch parser = new ModelParserDispatch((byte) 7);
        ResultCallback2 onResult = new ResultCallback2(this, (byte) 7);
        ((HttpClient) client).request("GET", "products/categories", null, parser, onResult);

        reloadList();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new subscription is made on each resume and cancelled in onPause, so it is held only
        // while the screen is in the foreground.
        this.listSubscription =
                AvatarLoader.load(this.recyclerView, this, new FontLoaderTask(this, (byte) 26), "product");
        // 首次 onResume 跳过——
        // onCreate 已触发 reloadList()，避免重复请求
        if (this.skipNextResume) {
            this.skipNextResume = false;
            return;
        }
        // The adapter check keeps a resume without a built adapter from reloading.
        if (this.adapter != null) reloadList();
    }

    @Override
    public final void onPause() {
        super.onPause();
        AvatarLoader.cancel(this.listSubscription);
        this.listSubscription = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.searchWatcher != null) this.searchWatcher.unbind();
        if (this.listController != null) this.listController.detach();
    }

    public final void reloadList() {
        PagedListLoader loader = this.listController;
        if (loader != null) loader.refresh();
    }

    /**
     * Redraws the whole row on each call. An "all" chip with name "" comes first, then one chip
     * per category whose label equals its name.
     */
    public final void renderCategories() {
        if (this.categoryRow == null) return;
        this.categoryRow.removeAllViews();
        View scroll = (View) this.categoryRow.getParent();
        if (scroll != null) scroll.setVisibility(categories.isEmpty() ? View.GONE : View.VISIBLE);
        if (categories.isEmpty()) return;

        addCategoryChip("全部", "");
        for (String name : categories) addCategoryChip(name, name);
    }

    public final void addCategoryChip(String label, String name) {
        // Only the chip whose name equals selectedCategory is styled as selected; with the default
        // "" that is the "all" chip.
        boolean selected = name.equals(this.selectedCategory);
        TextView chip = new TextView(this);
        chip.setText(label);
        chip.setTextSize(14);
        chip.setPadding(dp(14), dp(7), dp(14), dp(7));
        chip.setBackgroundResource(selected ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
        chip.setTextColor(ResourceUtils.getColor(this,
                selected ? R.color.brand : R.color.text_secondary));
        chip.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        chip.setOnClickListener(new FilterChipListener(this, name, (byte) 1));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (this.categoryRow.getChildCount() > 0) params.setMarginStart(dp(8));
        this.categoryRow.addView(chip, params);
    }

    /**
     * Chip styling is fixed when a chip is made, so this must run again after sortKey or the price
     * filters change to move the highlight.
     */
    public final void buildSortRow() {
        if (this.sortRow == null) return;
        this.sortRow.removeAllViews();
        for (int i = 0; i < SORT_OPTIONS.length; i++) {
            String key = SORT_OPTIONS[i][0];
            boolean selected = key.equals(this.sortKey);
            TextView chip = new TextView(this);
            chip.setText(SORT_OPTIONS[i][1]);
            chip.setTextSize(13);
            chip.setPadding(dp(12), dp(5), dp(12), dp(5));
            chip.setBackgroundResource(selected ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
            chip.setTextColor(ResourceUtils.getColor(this,
                    selected ? R.color.brand : R.color.text_secondary));
            chip.setOnClickListener(new FilterChipListener(this, key, (byte) 0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (this.sortRow.getChildCount() > 0) params.setMarginStart(dp(8));
            this.sortRow.addView(chip, params);
        }
        // True when filterKeyword is non-empty or either price bound is positive. For example, min
        // 0 and max 500 counts as filtered, which adds a " ·" marker and the brand highlight.
        boolean priceFiltered = !this.filterKeyword.isEmpty() || this.minPrice > 0 || this.maxPrice > 0;
        TextView filterChip = new TextView(this);
        filterChip.setText(priceFiltered ? "筛选 ·" : "筛选");
        filterChip.setTextSize(13);
        filterChip.setPadding(dp(12), dp(5), dp(12), dp(5));
        filterChip.setBackgroundResource(priceFiltered ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
        filterChip.setTextColor(ResourceUtils.getColor(this,
                priceFiltered ? R.color.brand : R.color.text_secondary));
        filterChip.setOnClickListener(new ProductListActionListener(this, (byte) 1));
        LinearLayout.LayoutParams filterParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The loop above always adds four sort chips, so the filter chip always gets the 8dp start
        // margin.
        if (this.sortRow.getChildCount() > 0) filterParams.setMarginStart(dp(8));
        this.sortRow.addView(filterChip, filterParams);
    }

    /**
     * Returns the trimmed text as an int clamped to 0..99,999,999. Empty text, or anything
     * parseInt rejects such as "12.5" or a value beyond int range, gives 0. For example, "-5"
     * gives 0 and "123456789" gives 99,999,999.
     */
    public static int parseIntInput(EditText input) {
        String raw = ViewUtils.getTrimmedText(input);
        if (raw.isEmpty()) return 0;
        try {
            return Math.max(0, Math.min(Integer.parseInt(raw), 99_999_999));
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Rounds dp times the display density to pixels. For example, 8 dp at density 3 gives 24.
     */
    public final int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}

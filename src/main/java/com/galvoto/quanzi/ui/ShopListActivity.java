/*
 * Shows a list of shops in one of three scopes held in scope: every shop (with keyword, category
 * and sort filters), the shops the user follows, and new products from followed shops. onCreate
 * binds views, builds two adapters and all listeners, then sends the category request and the
 * first shop request. Later reloads come from onResume, setScope and the attached listeners.
 * setScope restyles the segments, swaps adapters and clears old rows before calling loadShops.
 * loadShops copies the current filters into a request path and tags the request with a fresh
 * requestSeq token.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;

import unnamed.SearchSubmitListener;
import unnamed.ApiClientFactory;
import unnamed.MineListAdapter;
import unnamed.ResourceUtils;
import unnamed.SessionManager;
import unnamed.HttpClient;
import unnamed.ResultCallback2;
import unnamed.ShopListNavigator;
import unnamed.ShopListClickListener;
import unnamed.SearchTextWatcher;
import unnamed.ShopListCallback;
import unnamed.ViewUtils;
import unnamed.OrderListAdapter;
import unnamed.ResponseParser4;
import unnamed.ScrollHandler;
import unnamed.FilterChipListener;

/**
 * 店铺中心：
 * - 全部店铺
 * - 我关注的店铺
 * - 店铺上新：关注店铺的新商品
 */
public class ShopListActivity extends BaseActivity {

    /**
     * Sent as the limit for the all and following scopes; the new-products request uses its own
     * fixed limit of 50.
     */
    private static final int PAGE_SIZE = 20;
    /** Neutral value read by the dispatch classes; not used here. */
    public static final int DEFAULT_CODE = 0;
    /**
     * Scope values double as indexes into the segment array built in setScope, in the order all,
     * following, new.
     */
    private static final byte SCOPE_ALL = 0;
    private static final byte SCOPE_FOLLOWING = 1;
    private static final byte SCOPE_NEW_PRODUCTS = 2;

    public SwipeRefreshLayout refreshLayout;

    public TextView emptyText;
    public View emptyBox;

    public EditText keywordInput;
    public View clearButton;
    public LinearLayout categoryRow;
    public View filterBox;

    public RecyclerView recyclerView;

    public TextView allSegment;
    public TextView followingSegment;
    public TextView newSegment;

    public OrderListAdapter listAdapter;
    public MineListAdapter productAdapter;
    public SearchTextWatcher searchWatcher;

    /**
     * Starts at SCOPE_ALL, so a first setScope(0) returns at once without reloading.
     */
    public byte scope = SCOPE_ALL;

    /**
     * An empty keyword or category means no filter: loadShops leaves that parameter out, and the
     * 全部 chip, whose value is "", shows as selected.
     */
    public String keyword = "";
    public String category = "";

    /** 筛选排序：latest / follow（全部 scope 有效） */
    public String sortOrder = "latest";

    /**
     * Category names read by rebuildFilterChips; empty entries are skipped rather than turned into
     * chips.
     */
    public final ArrayList<String> categories = new ArrayList<>();

    /**
     * True until the first onResume, which follows onCreate and would otherwise repeat the load
     * that onCreate already started.
     */
    public boolean skipResume = true;
    public int currentPage = 1;
    /**
     * Raised by every loadShops call that reaches the network. The raised value goes to
     * ShopListCallback as that request's token, so after a newer call an older token no longer
     * equals requestSeq.
     */
    public int requestSeq;
    public boolean refreshing;
    public boolean loadingMore;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);

        // Views must be bound first because every following setup step uses them; the category and
        // shop requests are then sent back to back without waiting on each other.
        bindViews();
        setupRecycler();
        setupActions();
        setupPage();
        loadCategories();
        loadShops();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (skipResume) {
            skipResume = false;
            return;
        }
        // 首次 onResume 跳过，之后每次回到页面都刷新
        if (recyclerView != null) loadShops();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (searchWatcher != null) {
            // Releases the binding made by SearchTextWatcher.bind in setupActions.
            searchWatcher.unbind();
        }
    }

    private void bindViews() {
        refreshLayout = findViewById(R.id.refresh);
        emptyBox = findViewById(R.id.empty_box);
        emptyText = findViewById(R.id.empty);
        keywordInput = findViewById(R.id.input_keyword);
        clearButton = findViewById(R.id.btn_clear);
        categoryRow = findViewById(R.id.category_row);
        filterBox = findViewById(R.id.filter_box);

        recyclerView = findViewById(R.id.recycler);
        allSegment = findViewById(R.id.seg_all);
        followingSegment = findViewById(R.id.seg_following);
        newSegment = findViewById(R.id.seg_new);
    }

    private void setupRecycler() {
        // listAdapter serves the all and following scopes and productAdapter serves the
        // new-products scope; setScope decides which one the recycler shows, and each keeps its
        // own items.
        listAdapter = new OrderListAdapter(new ShopListNavigator(this));
        productAdapter = new MineListAdapter(new ShopListNavigator(this));
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(listAdapter);
        recyclerView.addOnScrollListener(new ScrollHandler(this, (byte) 18));
        ResourceUtils.setupRecyclerView(recyclerView, true, true);
    }

    private void setupActions() {
        findViewById(R.id.btn_back).setOnClickListener(new ShopListClickListener(this, (byte) 0));
        // One listener instance is shared by the apply button and the apply button inside the
        // empty state, so both trigger the same action.
        ShopListClickListener applyListener = new ShopListClickListener(this, (byte) 1);
        findViewById(R.id.btn_apply).setOnClickListener(applyListener);
        findViewById(R.id.empty_apply).setOnClickListener(applyListener);
        findViewById(R.id.btn_nearby).setOnClickListener(new ShopListClickListener(this, (byte) 2));

        allSegment.setOnClickListener(new ShopListClickListener(this, (byte) 3));
        followingSegment.setOnClickListener(new ShopListClickListener(this, (byte) 4));
        newSegment.setOnClickListener(new ShopListClickListener(this, (byte) 5));

        searchWatcher = SearchTextWatcher.bind(keywordInput, clearButton,
                320L, new ShopListNavigator(this));
        keywordInput.setOnEditorActionListener(new SearchSubmitListener(this, (byte) 11));
    }

    private void setupPage() {
        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new ShopListNavigator(this));
    }

    /**
     * Acts only when the scope changes. It restyles the three segments, shows the filter box only
     * for the all scope and rebuilds the chips. It then attaches the matching adapter and empties
     * both adapters and the empty box, so rows from the old scope never show, before reloading.
     * Example: setScope(2) bolds newSegment, hides filterBox, attaches productAdapter and sends
     * the followed-products request.
     */
    public final void setScope(int newScope) {
        if (newScope == scope) return;
        // Narrowed to a byte; callers pass 0, 1 or 2 so that the index comparison below matches a
        // segment.
        this.scope = (byte) newScope;
        TextView[] segments = { allSegment, followingSegment, newSegment };
        for (int i = 0; i < segments.length; i++) {
            if (segments[i] == null) continue;
            // Segment i is active when its index equals scope, which is why the array order must
            // match the SCOPE_ constants.
            boolean active = i == scope;
            segments[i].setBackgroundResource(active ? R.drawable.bg_seg_on : R.drawable.bg_action_pill);
            segments[i].setTextColor(ResourceUtils.resolveColor(this, active ? R.color.seg_on_text : R.color.text_secondary));
            segments[i].setTypeface(null, active ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        }
        filterBox.setVisibility(scope == SCOPE_ALL ? View.VISIBLE : View.GONE);
        rebuildFilterChips();
        recyclerView.setAdapter(scope == SCOPE_NEW_PRODUCTS ? productAdapter : listAdapter);
        recyclerView.scrollToPosition(0);
        listAdapter.setItems(null);
        productAdapter.setItems(null);
        emptyBox.setVisibility(View.GONE);
        loadShops();
    }

    /**
     * Fetches the category list; the response is handled by ResultCallback2, not here.
     */
    private void loadCategories() {
        ((HttpClient) ApiClientFactory.forContext(this)).request("GET", "shops/categories", null,
                new ResponseParser4((byte) 22), new ResultCallback2(this, (byte) 13));
    }

    /**
     * Clears old chips, then adds 全部 with an empty value first, one chip per non-empty category,
     * and the two sort chips only in the all scope, the only scope where the sort parameter is
     * sent.
     */
    public final void rebuildFilterChips() {
        categoryRow.removeAllViews();
        addCategoryChip("全部", "");
        for (String item : categories) {
            if (!TextUtils.isEmpty(item)) {
                addCategoryChip(item, item);
            }
        }
        if (scope == SCOPE_ALL) {
            addSortChip("最新入驻", "latest");
            addSortChip("关注最多", "follow");
        }
    }

    public final void addCategoryChip(String text, String value) {
        // A chip is selected when its value equals category, so with category "" the 全部 chip is
        // the one highlighted.
        boolean selected = value.equals(category);
        TextView chip = new TextView(this);
        chip.setText(text);
        chip.setTextSize(12f);
        chip.setPadding(dipToPx(12), dipToPx(5), dipToPx(12), dipToPx(5));
        chip.setBackgroundResource(selected ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
        chip.setTextColor(ResourceUtils.resolveColor(this, selected ? R.color.brand : R.color.text_secondary));
        chip.setTypeface(null, selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(dipToPx(8));
        categoryRow.addView(chip, layoutParams);
        // The listener gets this chip's value; its trailing byte differs from the one used for
        // sort chips, which separates the two kinds.
        chip.setOnClickListener(new FilterChipListener(this, value, (byte) 1));
    }

    public final void addSortChip(String text, String value) {
        // Selection follows sortOrder, so with the default "latest" the 最新入驻 chip is highlighted.
        boolean selected = value.equals(sortOrder);
        TextView chip = new TextView(this);
        chip.setText(text);
        chip.setTextSize(12f);
        chip.setPadding(dipToPx(12), dipToPx(5), dipToPx(12), dipToPx(5));
        chip.setBackgroundResource(selected ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
        chip.setTextColor(ResourceUtils.resolveColor(this, selected ? R.color.brand : R.color.text_secondary));
        chip.setTypeface(null, selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(dipToPx(8));
        categoryRow.addView(chip, layoutParams);
        chip.setOnClickListener(new FilterChipListener(this, value, (byte) 0));
    }

    /**
     * Converts dp to pixels by screen density and rounds, e.g. 12 dp at density 2.75 gives 33 px.
     */
    public final int dipToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Scope is checked before filters. The following and new-products scopes each get their own
     * text, and the all scope tells an empty catalogue (no keyword and no category) apart from a
     * filtered search with no hits.
     */
    public final String getEmptyMessage() {
        if (scope == SCOPE_FOLLOWING) {
            return "还没有关注的店铺\n去「全部店铺」关注几家吧";
        }
        if (scope == SCOPE_NEW_PRODUCTS) {
            return "关注的店铺还没有上新\n去「全部店铺」看看，多关注几家";
        }
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(category)) {
            return "还没有店铺\n成为第一个在这儿开店的人";
        }
        return "没有符合条件的店铺\n换个关键词或分类试试";
    }

    public final void loadShops() {
        // Only the all scope works without a session. The other scopes stop the spinner, empty
        // both lists and show a login prompt without sending a request or raising requestSeq.
        if (scope != SCOPE_ALL && !SessionManager.getInstance(this).isLoggedIn()) {
            refreshLayout.setRefreshing(false);
            listAdapter.setItems(null);
            productAdapter.setItems(null);
            emptyText.setText("登录后查看" + (scope == SCOPE_NEW_PRODUCTS ? "店铺上新" : "你关注的店铺"));
            emptyBox.setVisibility(View.VISIBLE);
            return;
        }

        // Scope, keyword and category are copied before the path is built, so the path and the
        // token describe one state.
        final byte requestScope = scope;
        final String query = keyword;
        final String requestCategory = category;
        final int token = ++requestSeq;

        StringBuilder path = new StringBuilder();
        if (requestScope == SCOPE_NEW_PRODUCTS) {
            // The followed-products request takes a fixed limit of 50 and no page, keyword,
            // category or sort. It returns before the page suffix is added and uses a different
            // parser and callback mode.
            path.append("shops/following/products?limit=50");
            ((HttpClient) ApiClientFactory.forContext(this)).request("GET", path.toString(), null,
                    new ResponseParser4((byte) 25), new ShopListCallback(this, token, (byte) 1));
            return;
        }

        if (requestScope == SCOPE_FOLLOWING) {
            // The following scope ignores keyword, category and sort; only limit and page are
            // sent.
            path.append("shops/following?limit=").append(PAGE_SIZE);
        } else {
            path.append("shops?limit=").append(PAGE_SIZE);
            if (!TextUtils.isEmpty(query)) {
                path.append("&keyword=").append(ViewUtils.urlEncode(query));
            }
            if (!TextUtils.isEmpty(requestCategory)) {
                path.append("&category=").append(ViewUtils.urlEncode(requestCategory));
            }
            // latest is the default, so the sort parameter is sent only for other values such as
            // follow.
            if (!"latest".equals(sortOrder)) {
                path.append("&sort=").append(sortOrder);
            }
        }
        // Always requests page 1, so every reload starts from the top. Example: keyword set, no
        // category and sortOrder follow give shops?limit=20&keyword=…&sort=follow&page=1.
        path.append("&page=").append(1);

        ((HttpClient) ApiClientFactory.forContext(this)).request("GET", path.toString(), null,
                new ResponseParser4((byte) 21), new ShopListCallback(this, token, (byte) 0));
    }
}

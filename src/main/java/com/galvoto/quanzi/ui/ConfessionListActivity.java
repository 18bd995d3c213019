/*
 * Shows a paged, pull-to-refresh list of confessions with a chip row of sort, category and
 * anonymity filters and a search box. The intent extras user_id and user_name can narrow it to one
 * user's confessions, which hides the filter row and the publish button. Filter choices live in
 * plain fields. Each chip click changes one field, rebuilds the whole row and calls reload(),
 * which refreshes the shared PagedListLoader. Categories for the second chip group are requested
 * from "confessions/categories" during onCreate. An exposure tracker is bound in onResume and
 * released in onPause, and every resume except the first reloads the list.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;

import unnamed.ApiCallback;
import unnamed.ApiResultMapper;
import unnamed.ApiClientFactory;
import unnamed.AvatarLoader;
import unnamed.ConfessionFilterTask;
import unnamed.ConfessionListCallbacks;
import unnamed.ConfessionRequest;
import unnamed.DispatchWrapper;
import unnamed.HttpClient;
import unnamed.MultiTargetCallback;
import unnamed.OrderListAdapter;
import unnamed.PagedListLoader;
import unnamed.ResourceUtils;
import unnamed.SearchSubmitListener;
import unnamed.SearchTextWatcher;
import unnamed.ViewUtils;

public class ConfessionListActivity extends BaseActivity {

    // 排序 key 与显示文案
    public static final String[] sortKeys = {"latest", "hot"};
    /**
     * Matched to sortKeys by position, so both arrays must keep the same length and order.
     */
    public static final String[] sortLabels = {"最新", "最热"};

    public RecyclerView recyclerView;
    public OrderListAdapter adapter;
    public PagedListLoader listController;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyText;
    public View emptyBox;

    public MultiTargetCallback exposureTracker;
    public SearchTextWatcher searchWatcher;
    public LinearLayout filterRow;
    /**
     * Despite its name this indexes sortKeys and sortLabels (0 = latest, 1 = hot), not the
     * categories list.
     */
    public int categoryIndex = 0;
    public final ArrayList<String> categories = new ArrayList<>();
    /**
     * An empty string means the "全部" chip is selected.
     */
    public String selectedCategory = "";
    public String searchKeyword = ""; // 当前搜索关键词
    /**
     * Holds "", "1" or "0", matching the three identity chips in buildFilterRow.
     */
    public String anonymousFilter = ""; // 空=不限,1=匿名,0=实名
    /**
     * Lets onResume skip the reload that would repeat the load onCreate already started.
     */
    public boolean firstResume = true;
    // 仅查看某人的表白时填充
    public long targetUserId = 0;
    public String targetUserName = "";
    /**
     * Clears and rebuilds every chip, so the highlight always matches the current fields. It
     * returns quietly when the layout has no filter_row.
     */
    public final void buildFilterRow() {
        if (filterRow == null) return;
        filterRow.removeAllViews();
        // 第一组：排序
        for (int i = 0; i < sortKeys.length; i++) {
            // The lambda can only capture an effectively final copy of the loop index.
            final int idx = i;
            // Clicking the chip that is already selected returns early, so no extra refresh is
            // sent.
            addFilterChip(sortLabels[i], i == categoryIndex, () -> {
                if (categoryIndex == idx) return;
                categoryIndex = idx;
                buildFilterRow();
                reload();
            });
        }
        // Dividers are ordinary children of the row, so the chip after a divider also gets the 8dp
        // start margin.
        addFilterDivider();
        // 第二组：分类
        addFilterChip("全部", selectedCategory.isEmpty(), () -> {
            if (selectedCategory.isEmpty()) return;
            selectedCategory = ""; buildFilterRow(); reload();
        });
        for (String category : categories) {
            addFilterChip(category, category.equals(selectedCategory), () -> {
                selectedCategory = category;
                buildFilterRow();
                reload();
            });
        }
        addFilterDivider();
        // 第三组：身份
        addFilterChip("不限匿名", anonymousFilter.isEmpty(), () -> {
            if (anonymousFilter.isEmpty()) return; anonymousFilter = ""; buildFilterRow(); reload();
        });
        addFilterChip("只看匿名", "1".equals(anonymousFilter), () -> {
            if ("1".equals(anonymousFilter)) return; anonymousFilter = "1"; buildFilterRow(); reload();
        });
        addFilterChip("只看实名", "0".equals(anonymousFilter), () -> {
            if ("0".equals(anonymousFilter)) return; anonymousFilter = "0"; buildFilterRow(); reload();
        });
    }

    /**
     * Applies the selected or plain pill style and colour, and wraps the Runnable as the click
     * listener.
     */
    public final void addFilterChip(String text, boolean selected, Runnable onClick) {
        // 胶囊样式筛选项：选中时用品牌色并加粗
        TextView chip = new TextView(this);
        chip.setText(text);
        chip.setTextSize(14);
        chip.setPadding(dp(14), dp(7), dp(14), dp(7));
        chip.setBackgroundResource(selected ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
        chip.setTextColor(ResourceUtils.getColor(this, selected ? R.color.brand : R.color.text_secondary));
        chip.setTypeface(null, selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        chip.setOnClickListener(v -> onClick.run());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the first child of the row is flush with the start edge; every later chip is spaced
        // by 8dp.
        if (filterRow.getChildCount() > 0) {
            lp.setMarginStart(dp(8));
        }
        filterRow.addView(chip, lp);
    }

    public final void addFilterDivider() {
        View d = new View(this);
        d.setBackgroundColor(ResourceUtils.getColor(this, R.color.divider));
        // A 1dp by 16dp vertical rule, with 10dp before it and 2dp after it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(1), dp(16));
        lp.setMarginStart(dp(10));
        lp.setMarginEnd(dp(2));
        filterRow.addView(d, lp);
    }

    /**
     * Converts dp to pixels with rounding. For example, at density 2.75, dp(14) is 38.5, which
     * rounds to 39.
     */
    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Does nothing until listController is assigned in onCreate.
     */
    public final void reload() { if (listController != null) listController.refresh(); }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confession_list);

        refreshLayout = findViewById(R.id.refresh);
        emptyText = findViewById(R.id.empty);
        emptyBox = findViewById(R.id.empty_box);
        filterRow = findViewById(R.id.filter_row);

        // 指定 user_id 时只看该用户的表白
        targetUserId = getIntent().getLongExtra("user_id", 0);
        String name = getIntent().getStringExtra("user_name");
        targetUserName = name == null ? "" : name;
        // With no name passed, the title falls back to "TA 的表白".
        if (targetUserId > 0) {
            ((TextView) findViewById(R.id.title)).setText(targetUserName.isEmpty() ? "TA 的表白" : targetUserName + " 的表白");
            // 单用户视角：隐藏筛选行与发布入口
            filterRow.setVisibility(View.GONE);
            findViewById(R.id.btn_publish).setVisibility(View.GONE);
        }

        // 发布入口：右上角按钮与空状态按钮
        View.OnClickListener goPublish = v -> startActivity(
                new Intent(ConfessionListActivity.this, CreateConfessionActivity.class));
        findViewById(R.id.btn_publish).setOnClickListener(goPublish);
        findViewById(R.id.empty_publish).setOnClickListener(goPublish);

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        // 列表 + 适配器 + 刷新
        recyclerView = findViewById(R.id.recycler);
        adapter = new OrderListAdapter(new ConfessionListCallbacks(this));
        ViewUtils.setLinearLayoutManager(recyclerView, 1);
        recyclerView.setAdapter(adapter);
        ResourceUtils.setupRecycler(recyclerView, true, true);
        // 分页加载
        PagedListLoader loader = new PagedListLoader(this, recyclerView);
        loader.attachAdapter();
        loader.swipeRefresh = refreshLayout;
        loader.urlProvider = new ConfessionListCallbacks(this);
        loader.listener = new ApiResultMapper((byte) 1);
        loader.loadingListener = new ApiResultMapper((byte) 2);
        loader.stateListener = new ConfessionListCallbacks(this);
        loader.refresh();
        // listController is assigned only after refresh(), so reload() does nothing until this
        // point.
        listController = loader;
        // The spinner colour and refresh listener are set after the first refresh has already been
        // triggered.
        refreshLayout.setColorSchemeResources(com.galvoto.quanzi.R.color.brand);
        refreshLayout.setOnRefreshListener(new ConfessionListCallbacks(this));

        // 绑定搜索框
        searchWatcher = SearchTextWatcher.bind(
                findViewById(R.id.input_keyword),
                findViewById(R.id.btn_clear),
                320, new ConfessionListCallbacks(this));
        // 键盘搜索键
        ((EditText) findViewById(R.id.input_keyword)).setOnEditorActionListener(
                new SearchSubmitListener(this, (byte) 3));
        // 构建排序+分类筛选行
        buildFilterRow();

        // 加载分类
        ((HttpClient) ApiClientFactory.create(this)).request("GET", "confessions/categories", null,
                new ApiResultMapper((byte) 29),
                new DispatchWrapper(this, (byte) 12));
        // Runs after listController is set, so it calls refresh() again on top of loader.refresh()
        // above.
        reload();
    }

    /**
     * Both fields are only assigned partway through onCreate, hence the null checks.
     */
    @Override public final void onDestroy() {
        super.onDestroy();
        if (searchWatcher != null) searchWatcher.unbind();
        if (listController != null) listController.detach();
    }

    @Override public final void onPause() {
        super.onPause();
        // The field is cleared so the next onResume binds a fresh tracker.
        AvatarLoader.release(exposureTracker);
        exposureTracker = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        exposureTracker = AvatarLoader.bind(recyclerView, this,
                new ConfessionFilterTask(this, (byte) 0), "confession");
        // The first resume follows onCreate, which has already loaded the list.
        if (firstResume) { firstResume = false; return; }
        // 非首次回到页面时刷新列表
        if (adapter != null) reload();
    }
}

/*
 * Shows a paged list of dating profiles that can be filtered by gender and age, and reloads it on
 * pull-to-refresh. It only works for a logged-in session; otherwise it opens the login screen and
 * closes. The gender and age fields drive two things: rebuildFilters turns them into chip views,
 * and loadProfiles turns them into query parameters. Each request records requestStartTime. The
 * static lastProfileUpdate is compared against it in onResume, so a profile change made after the
 * last request triggers one reload.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.ApiResponseHandler;
import unnamed.DatingListMenuListener;
import unnamed.GenderAgeFilterTask;
import unnamed.HttpClient;
import unnamed.OrderListAdapter;
import unnamed.ResourceUtils;
import unnamed.RunnableClickListener;
import unnamed.ScrollHandler;
import unnamed.SessionManager;
import unnamed.TaskDispatcher;
import unnamed.ToastUtil;
import unnamed.TypedCallback;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

/**
 * 相亲交友资料列表：顶部按性别、年龄筛选，下拉刷新。
 */
public class DatingListActivity extends BaseActivity {

    // ---- 筛选状态：性别 "" 表示全部，否则为 female / male；年龄上下限 <= 0 表示不限 ----
    public String gender = "";
    /**
     * Lower and upper age bounds; each is treated independently, so either can be set alone.
     */
    public int ageMin;
    public int ageMax;

    /**
     * Page number sent with the next request; it goes back to 1 whenever a load is called with
     * reset true.
     */
    public int page = 1;
    /**
     * Guards loadProfiles against overlapping requests.
     */
    public boolean loading;
    public OrderListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recycler;
    public View emptyBox;
    public TextView emptyText;
    public LinearLayout filterRow;

    public static final int NONE = 0;
    // 资料变更时刻：晚于上次请求开始时刻时，onResume 刷新一次
    public static long lastProfileUpdate;
    public long requestStartTime;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dating_list);

        // On this path the views and adapter are never assigned, which is why onResume checks
        // adapter for null.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            ToastUtil.showTip(this, "登录后才能使用相亲交友");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        refreshLayout = findViewById(R.id.refresh);
        recycler = findViewById(R.id.recycler);
        emptyBox = findViewById(R.id.empty_box);
        emptyText = findViewById(R.id.empty);
        filterRow = findViewById(R.id.filter_row);
        findViewById(R.id.btn_back).setOnClickListener(new DatingListMenuListener(this, (byte) 0));
        findViewById(R.id.btn_likes).setOnClickListener(new DatingListMenuListener(this, (byte) 1));
        findViewById(R.id.btn_mine).setOnClickListener(new DatingListMenuListener(this, (byte) 2));
        ViewUtils2.setEmptyText(emptyText, "还没有人在这里发布资料\n下拉刷新看看");

        adapter = new OrderListAdapter(this);
        ViewUtils.setLinearLayoutManager(recycler, RecyclerView.VERTICAL);
        recycler.setAdapter(adapter);
        ResourceUtils.applyRecyclerDefaults(recycler, true, true);
        recycler.addOnScrollListener(new ScrollHandler(this, (byte) 2));

        refreshLayout.setColorSchemeResources(R.color.brand);
        // Pull-to-refresh is routed through a dispatcher rather than calling loadProfiles
        // directly.
        refreshLayout.setOnRefreshListener(new TaskDispatcher(this, (byte) 11));

        // Filters are built before the first load so the chips already match the default state:
        // all genders and no age bound.
        rebuildFilters();
        loadProfiles(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 返回时若有资料变更，刷新一次
        if (adapter != null && DatingListActivity.lastProfileUpdate > requestStartTime) {
            loadProfiles(true);
        }
    }

    /**
     * Builds one pill-shaped filter button and appends it to filterRow, so call order decides chip
     * order. Padding and margin are given in dp and scaled by screen density. For example, at
     * density 2.0, 14 dp becomes 28 px horizontally and 6 dp becomes 12 px vertically.
     */
    public final void addFilterChip(String label, boolean active, Runnable onClick) {
        TextView c = new TextView(this);
        c.setText(label);
        c.setTextSize(13);
        c.setGravity(android.view.Gravity.CENTER);
        int ph = Math.round(14 * getResources().getDisplayMetrics().density);
        int pv = Math.round(6 * getResources().getDisplayMetrics().density);
        c.setPadding(ph, pv, ph, pv);
        c.setBackgroundResource(active ? R.drawable.bg_type_on : R.drawable.bg_glass_chip);
        c.setTextColor(ResourceUtils.getColor(this, active ? R.color.brand : R.color.text_secondary));
        if (active) c.setTypeface(null, Typeface.BOLD);
        c.setOnClickListener(new RunnableClickListener(onClick, (byte) 4));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd(Math.round(8 * getResources().getDisplayMetrics().density));
        filterRow.addView(c, lp);
    }

    // ---- 筛选按钮：性别"全部/女生/男生"，年龄按已选上下限显示 ----
    public final void rebuildFilters() {
        // Clearing first keeps repeated rebuilds from stacking duplicate chips.
        filterRow.removeAllViews();
        // 性别：全部 / 女生 / 男生
        addFilterChip("全部", gender.isEmpty(), new GenderAgeFilterTask(this, (byte) 0));
        addFilterChip("女生", "female".equals(gender), new GenderAgeFilterTask(this, (byte) 1));
        addFilterChip("男生", "male".equals(gender), new GenderAgeFilterTask(this, (byte) 2));
        // 年龄：未设置 / 区间 / 仅下限 / 仅上限
        String ageLabel;
        // Bounds of zero or below mean "unset", which gives four label cases. A range is used when
        // both bounds are set, "以上" when only the minimum is set, and "以下" when only the maximum
        // is set.
        if (ageMin <= 0 && ageMax <= 0) {
            ageLabel = "年龄";
        } else if (ageMin > 0 && ageMax > 0) {
            ageLabel = ViewUtils.appendIntAndString(new StringBuilder().append(ageMin).append("-"), ageMax, " 岁");
        } else if (ageMin > 0) {
            ageLabel = ViewUtils.appendIntAndString(new StringBuilder(), ageMin, " 岁以上");
        } else {
            ageLabel = ViewUtils.appendIntAndString(new StringBuilder(), ageMax, " 岁以下");
        }
        // The age chip shows as active when either bound is set.
        addFilterChip(ageLabel, ageMin > 0 || ageMax > 0, new GenderAgeFilterTask(this, (byte) 3));
    }

    /**
     * Builds the profile query from the current filters and sends a GET request, passing reset on
     * to the callback. Example: page 1 with only ageMax 30 gives
     * dating/profiles?page=1&limit=20&age_max=30. While loading is true, further calls return at
     * once and are dropped, not queued.
     */
    public final void loadProfiles(boolean reset) {
        if (loading) return;
        loading = true;
        if (reset) page = 1;
        StringBuilder url = new StringBuilder("dating/profiles?page=");
        url.append(page);
        url.append("&limit=20");
        if (!gender.isEmpty()) {
            url.append("&gender=");
            url.append(ViewUtils.urlEncode(gender));
        }
        if (ageMin > 0) {
            url.append("&age_min=");
            url.append(ageMin);
        }
        if (ageMax > 0) {
            url.append("&age_max=");
            url.append(ageMax);
        }
        // Taken just before sending, so any profile change stamped after this moment is newer than
        // the data being requested.
        requestStartTime = System.currentTimeMillis();
        ApiClient client = ApiClientFactory.get(this);
        ((HttpClient) client).request("GET", url.toString(), null, new ApiResponseHandler((byte) 0), new TypedCallback(this, reset, (byte) 7));
    }

}

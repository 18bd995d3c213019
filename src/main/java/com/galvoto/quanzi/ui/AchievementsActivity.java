/*
 * Lists the user's achievements in a pull-to-refresh list, with an optional filter between all and
 * unlocked. onCreate sends a user without a session to login and finishes; otherwise it builds the
 * adapter, wires the back button, refresh and filter chips, and issues the first load.
 * loadAchievements picks the endpoint from unlockedOnly and tags each request with an increasing
 * number that is handed to the callback. updateFilterChips restyles both chips from the same flag.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.AchievementTextProvider;
import unnamed.AchievementsCallback;
import unnamed.AchievementsClickListener;
import unnamed.ApiClientFactory;
import unnamed.HttpClient;
import unnamed.MultiTypeAdapter;
import unnamed.ResourceUtils;
import unnamed.ResponseConverter;
import unnamed.SessionManager;
import unnamed.TaskDispatcher;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class AchievementsActivity extends BaseActivity {
    public static final int DEFAULT_FLAGS;
    /** Same value as DEFAULT_FLAGS, under the names the dispatch classes use. */
    public static final int DEFAULT_MODE = 0;

    public SwipeRefreshLayout refreshLayout;
    public TextView emptyView;
    public MultiTypeAdapter adapter;
    /** 是否只看已解锁 (false = 全部) */
    public boolean unlockedOnly = false;
    /** 请求序号，每次加载递增并传给回调 */
    public int requestSeq = 0;

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final void onCreate(Bundle st) {
        super.onCreate(st);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.title)).setText("我的成就");
        findViewById(R.id.action).setVisibility(View.GONE);
        // The return matters: without it the rest of onCreate would wire views and start a request
        // on an activity that is already finishing.
        if (!SessionManager.getInstance(this).isLoggedIn()) { startActivity(new Intent(this, LoginActivity.class)); finish(); return; }

        refreshLayout = findViewById(R.id.refresh);
        emptyView = findViewById(R.id.empty);
        ViewUtils2.setEmptyText(emptyView, "还没有解锁成就");
        RecyclerView rv = findViewById(R.id.recycler);
        adapter = new MultiTypeAdapter(new AchievementTextProvider(), new ResponseConverter((byte) 3));
        ViewUtils.setLinearLayoutManager(rv, RecyclerView.VERTICAL);
        rv.setAdapter(adapter);
        ResourceUtils.setupList(rv, true, true);
        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new TaskDispatcher(this, (byte) 1));
        findViewById(R.id.btn_back).setOnClickListener(new AchievementsClickListener(this, (byte) 0));
        View filterRow = findViewById(R.id.filter_row);
        // The filter row is optional in the shared list layout. When it is absent, no chips are
        // wired and unlockedOnly stays false, so only the full list is ever loaded.
        if (filterRow != null) {
            filterRow.setVisibility(View.VISIBLE);
            filterRow.findViewById(R.id.chip_all).setOnClickListener(new AchievementsClickListener(this, (byte) 1));
            filterRow.findViewById(R.id.chip_unlocked).setOnClickListener(new AchievementsClickListener(this, (byte) 2));
            updateFilterChips();
        }
        loadAchievements();
    }

    public final void loadAchievements() {
        // The pre-increment makes the first load carry 1, the next 2, and so on. The callback
        // receives this request's own number while requestSeq moves on with later loads.
        final int seq = ++requestSeq;
        // 调 GET /achievements (全部) 或 /achievements/unlocked (只看已解锁)
        String url = unlockedOnly
            ? "achievements/unlocked"
            : "achievements";
        ((HttpClient) ApiClientFactory.getClient(AchievementsActivity.this)).request("GET", url, null, new ResponseConverter((byte) 4),
        new AchievementsCallback(this, seq));
    }

    /** 更新筛选 chip 样式 (选中 = seg_on, 未选 = action_pill) */
    public final void updateFilterChips() {
        TextView chipAll = findViewById(R.id.chip_all);
        TextView chipUn = findViewById(R.id.chip_unlocked);
        View[] chips = {chipAll, chipUn};
        // on runs parallel to chips. With unlockedOnly false, index 0 (all) is selected and index
        // 1 (unlocked) is not; flipping the flag swaps them.
        boolean[] on = {!unlockedOnly, unlockedOnly};
        for (int i = 0; i < chips.length; i++) {
            // Either chip may be missing from the layout, so a null entry is skipped instead of
            // being styled.
            if (chips[i] == null) continue;
            chips[i].setBackgroundResource(on[i] ? R.drawable.bg_seg_on : R.drawable.bg_action_pill);
            ((TextView) chips[i]).setTextColor(ResourceUtils.getColor(this, on[i] ? R.color.seg_on_text : R.color.text_secondary));
            ((TextView) chips[i]).setTypeface(null, on[i] ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}

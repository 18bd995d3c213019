/*
 * Shows one of three lists for the signed-in user, chosen by the mode intent extra: browsing
 * history, own confessions, or own comments. Comments is the fallback for any other value.
 * onCreate sends a signed-out user to login and closes. Otherwise it sets the title, empty text
 * and adapter, shows a clear button only for history, and in comments mode builds a row of filter
 * chips plus a scroll listener. loadPage builds the request path from mode, targetType and the
 * page, and hands the reply to a LoadResultHandler.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.ClearHistoryClickListener;
import unnamed.ActionClickListener;
import unnamed.ErrorLogger;
import unnamed.HttpClient;
import unnamed.JsonResponseParser;
import unnamed.LoadResultHandler;
import unnamed.MineListAdapter;
import unnamed.MineListRefreshListener;
import unnamed.ResourceUtils;
import unnamed.ScrollHandler;
import unnamed.SessionManager;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class MineListActivity extends BaseActivity {

    // 「我的评论」tab：value 为发往 /users/me/comments?target_type= 的类型筛选（空 = 全部）
    public static final String[][] TAB_OPTIONS = {
            {"", "全部"}, {"post", "帖子"}, {"confession", "表白"}, {"product", "二手"},
            {"treehole", "树洞"}, {"memory", "往事"}, {"supply", "供需"}, {"rb", "红黑榜"},
            {"radar", "雷达"}, {"map", "路况"},
    };

    public SwipeRefreshLayout refreshLayout;
    public TextView emptyView;
    public MineListAdapter adapter;

    /**
     * Starts as comments and is overwritten in onCreate from the intent.
     */
    public String mode = "comments";
    /**
     * An empty value means no filter; the chips compare their option value against it to set their
     * selected state.
     */
    public String targetType = "";
    public int page;
    /**
     * Both are reset to false just before the first load.
     */
    public boolean loading, paging;

    public LinearLayout tabRow;
    /**
     * Holds the chips in TAB_OPTIONS order, and is cleared together with the row.
     */
    public final ArrayList tabViews = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_list);

        // The check comes before any view setup, so a signed-out user never triggers a request.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        // mode 由入口传入：history（浏览历史）/ confessions（我的表白）/ 其余默认 comments
        String requested = getIntent().getStringExtra("mode");
        // A missing or unknown value falls back to comments.
        mode = "history".equals(requested) ? "history"
                : "confessions".equals(requested) ? "confessions" : "comments";
        boolean history = "history".equals(mode);
        boolean confessions = "confessions".equals(mode);

        TextView title = findViewById(R.id.title);
        title.setText(history ? "浏览历史" : confessions ? "我的表白" : "我的评论");

        refreshLayout = findViewById(R.id.refresh);
        emptyView = findViewById(R.id.empty);
        ViewUtils2.setEmptyText(emptyView, history
                ? "还没有浏览记录\n看过的帖子会出现在这里"
                : confessions ? "还没有发过表白\n去表白墙写下第一句吧" : "还没有评论\n去帖子里说两句吧");

        // 浏览历史页显示「清空」
        TextView clear = findViewById(R.id.btn_clear);
        // The button is made visible only here; in the other modes it keeps whatever visibility
        // the layout gives it.
        if (history) {
            clear.setVisibility(View.VISIBLE);
            clear.setOnClickListener(new ClearHistoryClickListener(this, (byte) 0));
        }

        RecyclerView list = findViewById(R.id.recycler);
        adapter = new MineListAdapter(this, history);
        ViewUtils.setLinearLayoutManager(list, RecyclerView.VERTICAL);
        list.setAdapter(adapter);
        ResourceUtils.configure(list, true, true);

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new MineListRefreshListener(this));

        findViewById(R.id.btn_back).setOnClickListener(new ClearHistoryClickListener(this, (byte) 1));

        // 仅「我的评论」页需要 tab 行
        tabRow = findViewById(R.id.tab_row);
        if ("comments".equals(mode)) {
            findViewById(R.id.tab_bar).setVisibility(View.VISIBLE);
            if (tabRow != null) {
                // Emptied first so the row ends up with exactly one chip per option.
                tabRow.removeAllViews();
                tabViews.clear();
                for (int i = 0; i < TAB_OPTIONS.length; i++) {
                    final String value = TAB_OPTIONS[i][0];
                    TextView chip = new TextView(this);
                    chip.setText(TAB_OPTIONS[i][1]);
                    chip.setTextSize(13f);
                    // At density 2.0 this is 24 px of horizontal and 12 px of vertical padding.
                    chip.setPadding(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(6));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i > 0) lp.leftMargin = dpToPx(8);
                    chip.setLayoutParams(lp);
                    chip.setOnClickListener(new ActionClickListener(this, value, (byte) 1));
                    // targetType is still empty at this point, so only the first chip starts
                    // selected.
                    ErrorLogger.setSelectedState(chip, value.equals(targetType));
                    tabRow.addView(chip);
                    tabViews.add(chip);
                }
            }
            // Only comments mode gets a scroll listener, and it is also the only mode whose path
            // uses the page number.
            list.addOnScrollListener(new ScrollHandler(this, (byte) 10));
        }

        loading = false;
        paging = false;
        loadPage(1, true);
    }

    public final void loadPage(int page, boolean replace) {
        ApiClient client = ApiClientFactory.get(this);
        String path;
        if ("history".equals(mode)) {
            // History and confessions both fetch a fixed 50 items and ignore the page argument.
            path = "users/me/history?limit=50";
        } else if ("confessions".equals(mode)) {
            path = "confessions/mine?limit=50";
        } else {
            // For example, page 2 with targetType "memory" gives
            // users/me/comments?page=2&limit=20&target_type=memory.
            StringBuilder p = new StringBuilder("users/me/comments?page=").append(page)
                    .append("&limit=20");
            if (!targetType.isEmpty()) p.append("&target_type=").append(targetType);
            path = p.toString();
        }
        ((HttpClient) client).request("GET", path, null, new JsonResponseParser((byte) 13),
                new LoadResultHandler(this, replace, page, (byte) 7));
    }

    /**
     * Null becomes "". The text is trimmed and newlines become spaces, then anything longer than
     * max is cut to max characters plus "…". For example, "ab\ncd" with max 3 gives "ab …".
     */
    public static String ellipsize(String text, int max) {
        if (text == null) return "";
        String flat = text.trim().replace('\n', ' ');
        return flat.length() <= max ? flat : (flat.substring(0, max) + "…");
    }

    /**
     * Rounds to the nearest pixel, so 12dp at density 1.5 gives 18 px.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

}

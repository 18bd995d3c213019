/*
 * Lists one board's posts under a chosen moderation status and sends a moderation action for a
 * single post to the server. onCreate reads the board id from the intent and finishes when it is
 * not positive. Otherwise it wires the list, the swipe refresh and the status tabs, then loads the
 * first list. The status field is shared: buildFilterTabs highlights the tab whose key matches it,
 * loadPosts puts it in the query, and updateCount labels the subtitle from it. moderatePost sets
 * the moderating flag before sending and returns early while that flag is set.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.ModerationPost;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.ApiClientFactory;
import unnamed.AnimationUtil;
import unnamed.ClickAction;
import unnamed.DrmProvider;
import unnamed.FontLoaderTask;
import unnamed.HttpClient;
import unnamed.JsonResponseParser;
import unnamed.ModerationCallback;
import unnamed.OrderListAdapter;
import unnamed.ResourceUtils;
import unnamed.SessionCache;
import unnamed.SessionManager;
import unnamed.TaskClickListener;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class ModerationActivity extends BaseActivity {
    /**
     * statusKeys and statusLabels are parallel by index: key i is the status query value and label
     * i is the text of tab i, so both must keep the same length and order.
     */
    public static final String[] statusKeys = {"pending", "normal", "rejected", "removed", "all"};
    public static final String[] statusLabels = {"待审核", "已通过", "已驳回", "已删除", "全部"};

    public long boardId;
    public String boardName = "";
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout filterRow;
    public View emptyBox;
    public TextView emptyText;
    public TextView subtitle;
    public OrderListAdapter postAdapter;
    /**
     * Starts at "pending", so the first load and the highlighted tab are the pending list.
     */
    public String status = "pending";
    public boolean moderating;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moderation);

        // A missing extra yields 0, which the check below rejects.
        boardId = getIntent().getLongExtra("board_id", 0);
        boardName = getIntent().getStringExtra("board_name");
        // Normalised to empty so the isEmpty check for the title never sees null.
        if (boardName == null) boardName = "";
        // Finishing and returning before any view lookup means a board id of 0 or below never
        // sends a request.
        if (boardId <= 0) {
            finish();
            return;
        }

        TextView title = findViewById(R.id.title);
        // For example, board name "X" shows "X · 审核"; an empty name falls back to the generic
        // moderation title.
        title.setText(boardName.isEmpty() ? "内容审核" : boardName + " · 审核");
        findViewById(R.id.btn_back).setOnClickListener(new ClickAction(this, (byte) 15));

        filterRow = findViewById(R.id.filter_row);
        recyclerView = findViewById(R.id.recycler);
        refreshLayout = findViewById(R.id.refresh);
        emptyBox = findViewById(R.id.empty_box);
        emptyText = findViewById(R.id.empty);
        subtitle = findViewById(R.id.subtitle);

        postAdapter = new OrderListAdapter(new ModerationCallback(this));

        ViewUtils.setupLayoutManager(recyclerView, 1);
        recyclerView.setAdapter(postAdapter);
        ResourceUtils.setupRecyclerView(recyclerView, true, true);
        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new DrmProvider(this, (byte) 3));

        // Tabs are built before the load so the highlighted tab matches the status the first
        // request uses.
        buildFilterTabs();
        loadPosts();
    }

    /** 顶部状态切换：待审核 / 已通过 / 已驳回 / 已删除 / 全部。 */
    public final void buildFilterTabs() {
        // Clearing first lets this run again after status changes without duplicating tabs.
        filterRow.removeAllViews();
        for (int i = 0; i < statusKeys.length; i++) {
            String key = statusKeys[i];
            // One tab is on when status equals one of the keys; for example, status "rejected"
            // makes the third tab, "已驳回", bold and brand-coloured.
            boolean on = key.equals(status);
            TextView tab = new TextView(this);
            tab.setText(statusLabels[i]);
            tab.setTextSize(14);
            tab.setPadding(dpToPx(14), dpToPx(7), dpToPx(14), dpToPx(7));
            tab.setBackgroundResource(on ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
            tab.setTextColor(ResourceUtils.getColor(this, on ? R.color.brand : R.color.text_secondary));
            tab.setTypeface(null, on ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(dpToPx(8));
            filterRow.addView(tab, lp);
            AnimationUtil.animateClick(tab);
            // Each tab's listener is given its own status key.
            tab.setOnClickListener(new ActionClickListener(this, key, (byte) 2));
        }
    }

    public final void loadPosts() {
        // When logged out, the spinner is stopped and a clickable empty state is shown instead of
        // requesting.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            refreshLayout.setRefreshing(false);
            showEmptyState("登录后可以审核内容\n点这里去登录", true,
                    new FontLoaderTask(this, (byte) 20));
            return;
        }
        // For example, board 7 with status "pending" requests
        // boards/7/moderation/posts?status=pending&limit=50, asking for up to 50 posts with no
        // paging.
        refreshLayout.setRefreshing(true);
        ((HttpClient) ApiClientFactory.getClient(this)).request("GET",
                "boards/" + boardId + "/moderation/posts?status=" + status
                        + "&limit=50",
                null, new JsonResponseParser((byte) 16), new ModerationCallback(this));
    }

    public final void moderatePost(ModerationPost post, String action, String reason) {
        // Drops a second call while moderating is set, so a double tap does not send two PUTs.
        if (moderating) return;
        moderating = true;
        JSONObject body = new JSONObject();
        // JSONObject.put declares a checked JSONException; it is swallowed, and the request still
        // goes out with whatever fields were added.
        try {
            body.put("action", action);
            // Both null and "" leave the reason field out of the body.
            if (reason != null && !reason.isEmpty()) body.put("reason", reason);
        } catch (Exception ignored) {
        }
        ((HttpClient) ApiClientFactory.getClient(this)).request("PUT",
                "boards/" + boardId + "/moderation/posts/" + post.id,
                body, new JsonResponseParser((byte) 17),
                new SessionCache(this, post, action, (byte) 23));
    }

    /**
     * When clickable is false the listener is set to null, so a login handler from an earlier call
     * cannot linger.
     */
    public final void showEmptyState(String message, boolean clickable, FontLoaderTask action) {
        ViewUtils2.setText(emptyText, message);
        ViewUtils2.show(emptyBox);
        emptyBox.setClickable(clickable);
        emptyBox.setOnClickListener(clickable ? new TaskClickListener(action, (byte) 8) : null);
    }

    public final void updateCount() {
        if (subtitle == null) return;
        // The count comes from the adapter's current items, so this must run after the adapter has
        // been updated.
        int count = postAdapter.items.size();
        if (count <= 0) {
            subtitle.setVisibility(View.GONE);
            return;
        }
        subtitle.setVisibility(View.VISIBLE);
        // Falls back to the first label if status matches no key; for example, 12 items under
        // "normal" shows "已通过 12 条".
        String label = statusLabels[0];
        for (int i = 0; i < statusKeys.length; i++) {
            if (statusKeys[i].equals(status)) {
                label = statusLabels[i];
                break;
            }
        }
        subtitle.setText(label + " " + count + " 条");
    }

    public final int dpToPx(int dp) {
        // Rounds dp times density; for example, 14 dp at density 2.75 is 38.5, which becomes 39
        // px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

}

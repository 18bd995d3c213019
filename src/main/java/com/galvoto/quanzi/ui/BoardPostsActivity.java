/*
 * Lists posts for one board, or for one user when a positive user_id extra is given. In board mode
 * it adds a follow button and a row of sub tabs. onCreate reads the extras, builds PostListAdapter
 * and a PagedListLoader configured with BoardPostsListener and ResponseConverter objects, and, for
 * a board, requests the board and its children. loadPosts either sends one request per board in
 * the boards list or refreshes the pager. Public fields and helpers such as boards, sub_active,
 * followed, renderSubTabs and updateFollowButton are open to the listener and callback classes
 * that receive this activity.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.model.Post;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiClientFactory;
import unnamed.AppUpdateHelper;
import unnamed.BoardPostsCallback;
import unnamed.BoardPostsClickListener;
import unnamed.BoardPostsListener;
import unnamed.ClickDispatcher2;
import unnamed.DateUtils2;
import unnamed.JsonUtil;
import unnamed.ListResponseCallback;
import unnamed.PagedListLoader;
import unnamed.PostActionCallback;
import unnamed.PostActionListener;
import unnamed.PostListAdapter;
import unnamed.PostsLoadCallback;
import unnamed.ResourceUtils;
import unnamed.ResponseConverter;
import unnamed.ResponseParser;
import unnamed.SessionManager;
import unnamed.ShareHelper;
import unnamed.ViewUtils;
import unnamed.MultiModeResultContract;

/** 板块帖子列表 */
public class BoardPostsActivity extends BaseActivity implements PostActionListener {
    public TextView titleView, emptyView;
    public TextView followButton;
    public View emptyBox;
    public View postListEmptyBox;
    /**
     * Comes from the board_id extra, where 0 means none. A positive value with userId 0 turns on
     * the follow button and the board requests.
     */
    public long boardId;
    /**
     * Starts equal to boardId. openCreatePost reads this field, not boardId, when it passes a
     * board to the new post screen.
     */
    public long currentBoardId;
    public boolean followed;
    public Board board;
    public boolean busy;
    public SwipeRefreshLayout refresh;
    public PostListAdapter postAdapter;
    public PagedListLoader pager;

    /**
     * A positive value switches the screen to a user's post list. That hides the empty-state post
     * entry and skips follow and board requests.
     */
    public long userId;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Detaches the pager when the activity is destroyed. The check covers an onCreate that
        // never got as far as creating it.
        if (pager != null) pager.detach();
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_posts);
        boardId = getIntent().getLongExtra("board_id", 0L);
        userId = getIntent().getLongExtra("user_id", 0L);
        currentBoardId = boardId;

        TextView title = findViewById(R.id.title);
        titleView = title;
        // The fallback label depends on the mode and is passed along with the intent's title extra
        // to build the header text.
        String type = userId > 0 ? "帖子" : "板块";
        String[] titles = {getIntent().getStringExtra("title")};
        if (title != null) {
            title.setText(AppUpdateHelper.firstNonBlank(type, titles));
        }
        refresh = findViewById(R.id.refresh);
        emptyView = findViewById(R.id.empty);
        emptyBox = findViewById(R.id.empty_box);
        // 板块子级导航
        postListEmptyBox = findViewById(R.id.sub_tab_box);
        sub_tab_row = findViewById(R.id.sub_tab_row);
        RecyclerView rv = findViewById(R.id.recycler);
        postAdapter = new PostListAdapter(this);
        ViewUtils.setLinearLayoutManager(rv, RecyclerView.VERTICAL);
        rv.setAdapter(postAdapter);
        ResourceUtils.applySystemBarPadding(rv, true, true);
        BoardPostsListener reloadListener = new BoardPostsListener(this);
        // Installs a BoardPostsListener as the adapter's action listener and redraws the rows so
        // they use it.
        if (postAdapter.actionListener != reloadListener) {
            postAdapter.actionListener = reloadListener;
            postAdapter.notifyDataSetChanged();
        }

        // 刷新箭头使用主题色
        refresh.setColorSchemeResources(R.color.brand);
        refresh.setOnRefreshListener(new BoardPostsListener(this));

        // 分页 loader
        PagedListLoader loader = new PagedListLoader(this, rv);
        // The loader gets its refresh layout, URL provider, response handlers and state listener
        // before attachAdapter, and only then is stored in pager.
        loader.resetPageSize();
        loader.swipeRefresh = refresh;
        loader.urlProvider = new BoardPostsListener(this);
        loader.listener = new ResponseConverter((byte) 19);
        loader.loadingListener = new ResponseConverter((byte) 20);
        loader.stateListener = new BoardPostsListener(this);
        loader.attachAdapter();
        pager = loader;

        findViewById(R.id.btn_back).setOnClickListener(new BoardPostsClickListener(this, (byte) 1));
        findViewById(R.id.btn_post).setOnClickListener(new BoardPostsClickListener(this, (byte) 2));
        // 空态行内的发帖入口
        View emptyPost = findViewById(R.id.empty_post);
        if (emptyPost != null) {
            if (userId > 0) {
                // 用户帖子列表不显示发帖入口
                emptyPost.setVisibility(View.GONE);
            } else {
                emptyPost.setOnClickListener(new BoardPostsClickListener(this, (byte) 3));
            }
        }
        followButton = findViewById(R.id.btn_follow);
        // The board details and up to 500 children are requested with separate callbacks, only for
        // a board view and not a user view.
        if (boardId > 0 && userId == 0) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setOnClickListener(new BoardPostsClickListener(this, (byte) 0));
            ApiClientFactory.get(this).request("GET", "boards/" + boardId, null,
                    new ResponseConverter((byte) 17),
                    new BoardPostsCallback(this, (byte) 0));
            ApiClientFactory.get(this).request("GET", "boards/" + boardId + "/children?limit=500", null,
                    new ResponseConverter((byte) 18),
                    new BoardPostsCallback(this, (byte) 1));
        }

        // 查看的是自己的帖子时，把本人 id 交给 adapter
        long myId = SessionManager.getInstance(this).getUserId();
        // Only when the signed-in user is viewing their own list does the adapter get the user's
        // id and an owner listener. Other viewers keep the adapter's defaults.
        if (myId > 0 && userId == myId) {
            PostListAdapter adapter = postAdapter;
            BoardPostsListener ownerListener = new BoardPostsListener(this);
            adapter.currentUserId = myId;
            adapter.currentUserInfo = ownerListener;
        }

        loadPosts();
    }

    /**
     * 选中「全部」子 tab 且有多个板块时，并行拉取各板块的帖子再合并；
     * 否则走分页 loader。
     */
    public final void loadPosts() {
        // The fan-out happens only when this is not a user list, the first sub tab is selected and
        // there is more than one board. In every other case, including zero or one board, the
        // pager is refreshed instead.
        if (userId <= 0 && sub_active == 0 && boards.size() > 1) {
            refresh.setRefreshing(true);
            // Every request's callback shares the synchronized list and the single-element counter
            // and error flag arrays, so all callbacks update the same values. The total is the
            // board count at the time the requests start.
            List combined = Collections.synchronizedList(new ArrayList<Post>());
            int total = boards.size();
            int[] finished = new int[]{0};
            boolean[] errored = new boolean[]{false};
            for (Board b : boards) {
                PostsLoadCallback callback = new PostsLoadCallback(this, combined, errored, finished, total);
                // The limit evaluates to min(50, 100) = 50 posts per board. A board with id 0 or
                // less adds no board_id filter, so its request is unfiltered.
                ApiClientFactory.get(this).request("GET",
                        "posts?limit=" + Math.min(50, 100) + (b.id > 0 ? "&board_id=" + b.id : ""),
                        null,
                        new ListResponseCallback((byte) 28),
                        callback);
            }
            return;
        }
        // 默认走分页 loader
        if (pager != null) pager.refresh();
    }

    public final void updateFollowButton() {
        // The label and color follow the followed field, so the field must be set before this is
        // called.
        followButton.setText(followed ? "已关注" : "关注");
        followButton.setTextColor(getResources().getColor(
                followed ? R.color.text_secondary : R.color.brand));
    }

    /** 空态切换：优先 emptyBox，没有时退化到 emptyView。 */
    public final void setEmptyVisible(boolean visible) {
        // If both views exist, only emptyBox is toggled. If neither exists, nothing happens.
        if (emptyBox != null) {
            emptyBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void openCreatePost() {
        // 登录校验
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Intent i = new Intent(this, CreatePostActivity.class);
        // A board id is attached only when it is positive, so a user list or a missing board opens
        // the editor with no preset board.
        if (currentBoardId > 0) i.putExtra("board_id", currentBoardId);
        startActivity(i);
    }

    @Override public final void onPostShare(Post p){
        ShareHelper.share(this, p.id, p.content, new PostActionCallback(this, p, (byte) 1));
    }
    @Override public final void onPostLiked(Post p){
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class)); return;
        }
        // The like request body is the JSON text of target_type "post" and the post's id.
        ApiClientFactory.get(this).request("POST", "likes",
            JsonUtil.of("target_type", "post", "target_id", p.id).toString(),
            new ResponseParser((byte) 0),
            new PostActionCallback(this, p, (byte) 0));
    }
    @Override public final void onPostOpen(Post p){
        // 进入帖子详情，返回时由 postDetailLauncher 的回调处理
        Intent i = new Intent(this, PostDetailActivity.class);
        i.putExtra("post_id", p.id);
        // Uses the registered launcher instead of startActivity, so the detail screen's result
        // comes back to BoardPostsListener.
        postDetailLauncher.launch(i);
    }
    /**
     * The comment button goes through onPostOpen, so it opens the post detail via postDetailLauncher.
     */
    @Override public final void onPostComment(Post p){ onPostOpen(p); }

    // ----------------------------------------------------------
    // 版块子级导航
    // ----------------------------------------------------------
    public final ArrayList<Board> boards = new ArrayList<>();
    /**
     * This is an index into boards, not a board id. Index 0 is the case that loadPosts can fan
     * out.
     */
    public int sub_active; // 当前选中的子 tab 下标


    public LinearLayout sub_tab_row;

    /** 按 boards 画出水平子 tab，选中项用 bg_type_on。 */
    public final void renderSubTabs() {
        if (sub_tab_row == null) return;
        // All tabs are rebuilt from scratch on every call, so calling it again after boards or
        // sub_active changes replaces the old row.
        sub_tab_row.removeAllViews();
        for (int i = 0; i < boards.size(); i++) {
            Board b = boards.get(i);
            boolean on = (i == sub_active);
            TextView tv = new TextView(this);
            tv.setText(b.name);
            tv.setTextSize(14);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setPadding(dp(14), dp(7), dp(14), dp(7));
            tv.setBackgroundResource(on ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
            tv.setTextColor(ResourceUtils.getColor(this, on ? R.color.brand : R.color.text_secondary));
            tv.setTypeface(null, on ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            // Each tab's click listener carries its own index i.
            tv.setOnClickListener(new ClickDispatcher2(this, i, (byte) 0));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only tabs after the first get an 8dp start margin, so the row begins flush.
            if (i > 0) lp.setMarginStart(dp(8));
            sub_tab_row.addView(tv, lp);
        }
    }

    public final int dp(int v) {
        // Rounds dp times density. For example, dp(14) at density 3.0 is 42 px and at 2.75 is
        // round(38.5) = 39.
        float d = getResources().getDisplayMetrics().density;
        return Math.round(v * d);
    }

    public final void appendStyledCount(SpannableStringBuilder sb, int count, String label) {
        // A zero or negative count appends nothing, not even the label.
        if (count <= 0) return;
        int start = sb.length();
        sb.append(DateUtils2.formatCount(count));
        // The formatted count is bold in the brand color, and the label that follows after a space
        // is in the secondary color. Both spans are exclusive at each end, so text appended later
        // does not take on their style.
        sb.setSpan(new ForegroundColorSpan(
                        ResourceUtils.getColor(this, R.color.brand)),
                start, sb.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                start, sb.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = sb.length();
        sb.append(" ").append(label);
        sb.setSpan(new ForegroundColorSpan(
                        ResourceUtils.getColor(this, R.color.text_secondary)),
                start, sb.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // ----------------------------------------------------------
    // 帖子详情回调
    // ----------------------------------------------------------
    public final ActivityResultLauncher postDetailLauncher =
            registerForActivityResult(new MultiModeResultContract((byte) 4), new BoardPostsListener(this));

}

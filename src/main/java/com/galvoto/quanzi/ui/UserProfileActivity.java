/*
 * Shows one user's profile page. onCreate reads the user_id extra and binds the header views. It
 * then builds a list header that holds a hidden shops strip above a posts title, and wires a paged
 * post loader, swipe refresh and click listeners. loadShops then issues three requests: the
 * profile, a refresh of the post list, and the user's shops, each handed its own codec and
 * listener object. The profile field is the shared state that updateFollowButton and onPostRemoved
 * read, and both handle it still being null. Post actions arrive through the PostActionListener
 * methods, and opening a post goes through postDetailLauncher so a result can come back to this
 * screen.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.model.UserProfile;

import unnamed.ApiClientFactory;
import unnamed.DialogHost;
import unnamed.FollowRequestListener;
import unnamed.HttpClient;
import unnamed.JsonUtils;
import unnamed.MultiModeResultContract;
import unnamed.PagedListLoader;
import unnamed.PostActionListener;
import unnamed.PostListAdapter;
import unnamed.ResourceUtils;
import unnamed.SessionManager;
import unnamed.ShareHelper;
import unnamed.TypedJsonCodec;
import unnamed.UserProfileActionListener;
import unnamed.UserProfilePostsCallback;
import unnamed.ViewUtils;

/**
 * 用户主页：资料与统计、关注/私信按钮、店铺横向列表和帖子列表。
 */
public class UserProfileActivity extends BaseActivity implements PostActionListener {
    public static final int DEFAULT_FLAGS = 0;

    public long userId;
    public ImageView avatar;
    public TextView nickname;
    public TextView subtitle;
    public TextView vipBadge, verifiedBadge;
    public android.widget.LinearLayout medalBox;
    public TextView followButton, dmButton;
    public TextView postCount, followingCount, followerCount;
    public TextView emptyView;
    public SwipeRefreshLayout refreshLayout;
    public PostListAdapter feedAdapter;
    public unnamed.PagedListLoader listLoader;

    public UserProfile profile;
    public boolean hasLoaded;

    /** 帖子列表头部：TA 的店铺横向滚动条。 */
    public android.widget.LinearLayout shopsSection;
    public android.widget.LinearLayout shopsList;

    /**
     * Converts density-independent pixels to physical pixels using the screen density, rounded to
     * the nearest pixel; for example, 16 dp at density 2.75 gives 44 px.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity starts, as the Activity Result API requires. Results from the screens launched
     * through it are delivered to the UserProfilePostsCallback passed here.
     */
    public final androidx.activity.result.ActivityResultLauncher postDetailLauncher =
            (androidx.activity.result.ActivityResultLauncher) registerForActivityResult(new unnamed.MultiModeResultContract((byte) 4),
                    new unnamed.UserProfilePostsCallback(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // A missing extra reads as 0, so an absent id and a non-positive id both close the screen
        // before any view is bound. The early return keeps the rest of onCreate from running on a
        // finishing activity.
        userId = getIntent().getLongExtra("user_id", 0);
        if (userId <= 0) { finish(); return; }

        avatar = findViewById(R.id.avatar);
        nickname = findViewById(R.id.nickname);
        verifiedBadge = findViewById(R.id.v_badge);
        medalBox = findViewById(R.id.medal_box);
        subtitle = findViewById(R.id.subtitle);
        vipBadge = findViewById(R.id.vip_badge);
        followButton = findViewById(R.id.btn_follow);
        dmButton = findViewById(R.id.btn_dm);
        postCount = findViewById(R.id.count_post);
        followingCount = findViewById(R.id.count_following);
        followerCount = findViewById(R.id.count_follower);
        emptyView = findViewById(R.id.empty);
        refreshLayout = findViewById(R.id.refresh);

        findViewById(R.id.btn_back).setOnClickListener(new unnamed.UserProfileActionListener(this, (byte) 3));
        findViewById(R.id.btn_share).setOnClickListener(new unnamed.UserProfileActionListener(this, (byte) 7));

        RecyclerView recycler = findViewById(R.id.recycler);
        feedAdapter = new PostListAdapter(this);

        // 店铺区：默认隐藏，由店铺请求的回调决定是否显示
        shopsSection = new android.widget.LinearLayout(this);
        shopsSection.setOrientation(android.widget.LinearLayout.VERTICAL);
        shopsSection.setVisibility(View.GONE);
        // 店铺区标题
        TextView shopsTitle = new TextView(this);
        shopsTitle.setText("TA 的店铺");
        shopsTitle.setTextSize(12);
        shopsTitle.setTextColor(getResources().getColor(R.color.text_secondary));
        shopsTitle.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(6));
        shopsSection.addView(shopsTitle);
        // 横向滚动的店铺卡片容器
        android.widget.HorizontalScrollView shopsScroll = new android.widget.HorizontalScrollView(this);
        shopsScroll.setHorizontalScrollBarEnabled(false);
        // Turning clipping off lets the cards scroll into the side padding instead of being cut
        // off at its edge.
        shopsScroll.setClipToPadding(false);
        shopsScroll.setPadding(dpToPx(16), 0, dpToPx(16), dpToPx(4));
        shopsList = new android.widget.LinearLayout(this);
        shopsList.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        // The inner row wraps its content, so it can grow wider than the scroll view, and that
        // overflow is what scrolls horizontally.
        shopsScroll.addView(shopsList, new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));
        shopsSection.addView(shopsScroll, new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));

        // 帖子区标题
        TextView postsTitle = new TextView(this);
        postsTitle.setText("TA 的帖子");
        postsTitle.setTextSize(12);
        postsTitle.setTextColor(getResources().getColor(R.color.text_secondary));
        postsTitle.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(6));

        // 列表头部：店铺区 + 帖子标题
        android.widget.LinearLayout fullHeader = new android.widget.LinearLayout(this);
        fullHeader.setOrientation(android.widget.LinearLayout.VERTICAL);
        fullHeader.addView(shopsSection);
        fullHeader.addView(postsTitle);
        // The header is assigned straight on the adapter's field, so notifyDataSetChanged is what
        // makes the adapter rebind and show it.
        if (feedAdapter.headerView != fullHeader) {
            feedAdapter.headerView = fullHeader;
            feedAdapter.notifyDataSetChanged();
        }

        unnamed.ViewUtils.setLinearLayoutManager(recycler, RecyclerView.VERTICAL);
        recycler.setAdapter(feedAdapter);
        unnamed.ResourceUtils.applyListDefaults(recycler, true, true);
        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new unnamed.UserProfilePostsCallback(this));

        // 帖子分页加载
        listLoader = new unnamed.PagedListLoader(this, recycler);
        // The loader is set up through its public fields before attachAdapter is called, so every
        // provider and listener is in place by then. Unlike the shops list screen, no swipeRefresh
        // is handed to it here.
        listLoader.resetPageSize();
        listLoader.urlProvider = new unnamed.UserProfilePostsCallback(this);
        listLoader.listener = new unnamed.TypedJsonCodec((byte) 28);
        listLoader.loadingListener = new unnamed.TypedJsonCodec((byte) 23);
        listLoader.stateListener = new unnamed.UserProfilePostsCallback(this);
        listLoader.attachAdapter();

        followButton.setOnClickListener(new unnamed.UserProfileActionListener(this, (byte) 0));
        dmButton.setOnClickListener(new unnamed.UserProfileActionListener(this, (byte) 1));
        // btn_more 仅在他人主页显示
        View btnMore = findViewById(R.id.btn_more);
        if (btnMore != null) {
            // The more button is shown and given a listener only when the session's user id
            // differs from the profile's id. On one's own page it is hidden and left without a
            // listener.
            boolean isSelf = SessionManager.getInstance(this).getUserId() == userId;
            btnMore.setVisibility(isSelf ? View.GONE : View.VISIBLE);
            if (!isSelf) btnMore.setOnClickListener(new unnamed.UserProfileActionListener(this, (byte) 2));
        }
        // 统计项点击
        findViewById(R.id.stat_post).setOnClickListener(new unnamed.UserProfileActionListener(this, (byte) 4));
        findViewById(R.id.stat_following).setOnClickListener(new unnamed.UserProfileActionListener(this, (byte) 5));
        findViewById(R.id.stat_follower).setOnClickListener(new unnamed.UserProfileActionListener(this, (byte) 6));

        // 隐藏关注按钮如果是自己
        long myId = SessionManager.getInstance(this).getUserId();
        if (myId == userId) {
            followButton.setVisibility(View.GONE);
            dmButton.setVisibility(View.GONE);
            feedAdapter.currentUserId = myId;
            feedAdapter.currentUserInfo = new unnamed.UserProfilePostsCallback(this);
        }

        // The first load runs last, because loadShops calls listLoader.refresh and so needs the
        // loader and adapter to exist already.
        loadShops();
    }

    /** 重新加载资料、帖子列表与店铺。 */
    public final void loadShops() {
        // Reloads the whole page. The shops request goes to users/{userId}/shops; for example, id
        // 42 gives users/42/shops.
        loadProfile();
        // The null check guards calls made before onCreate has created the loader.
        if (listLoader != null) listLoader.refresh();
        ((unnamed.HttpClient) unnamed.ApiClientFactory.create(this)).request("GET", "users/" + userId + "/shops",
                null, new unnamed.TypedJsonCodec((byte) 25), new unnamed.FollowRequestListener(this, (byte) 0));
    }

    /**
     * Requests users/{userId}, for example users/42. The response goes to the codec and
     * FollowRequestListener given here; nothing in this method assigns profile itself.
     */
    public final void loadProfile() {
        ((unnamed.HttpClient) unnamed.ApiClientFactory.create(this)).request("GET", "users/" + userId,
                null, new unnamed.TypedJsonCodec((byte) 24), new unnamed.FollowRequestListener(this, (byte) 1));
    }

    /**
     * The label checks mutual first, then followed, then falls back to the default. The background
     * and text colour depend only on followed: white with secondary text when followed, brand
     * colours otherwise. A null profile renders as not followed.
     */
    public final void updateFollowButton() {
        boolean followed = profile != null && profile.followed;
        boolean mutual = profile != null && profile.mutual;
        followButton.setText(mutual ? "互相关注" : (followed ? "已关注" : "关注"));
        followButton.setBackgroundResource(followed ? R.drawable.bg_btn_white : R.drawable.bg_btn_brand);
        followButton.setTextColor(getResources().getColor(followed ? R.color.text_secondary : R.color.btn_primary_text));
    }

    @Override
    public final void onPostLiked(Post post) {
        // Liking needs a session. When there is none, ensureLoggedIn opens the login screen and
        // returns false, so no request is sent.
        if (!ensureLoggedIn()) return;
        ((unnamed.HttpClient) unnamed.ApiClientFactory.create(this)).request("POST", "likes/toggle",
                unnamed.JsonUtils.of("target_type", "post", "target_id", post.id),
                new unnamed.TypedJsonCodec((byte) 27),
                new unnamed.DialogHost((byte) 14, this, post, false));
    }

    @Override public final void onPostComment(Post post) {
        // Commenting opens the post detail screen, the same as tapping the post.
        onPostOpen(post);
    }

    @Override public final void onPostShare(Post post) {
        // Shares the post's id and text; the last argument is passed as null.
        unnamed.ShareHelper.share(this, post.id, post.content, null);
    }

    /** 打开帖子详情。 */
    @Override public final void onPostOpen(Post post) {
        Intent i = new Intent(this, PostDetailActivity.class);
        i.putExtra("post_id", post.id);
        // Launching through postDetailLauncher, rather than startActivity, lets the detail
        // screen's result reach the registered callback.
        postDetailLauncher.launch(i);
    }

    /** A post of this profile was deleted: the post count drops by one, never below zero. */
    public final void onPostRemoved() {
        if (profile != null && profile.postCount > 0) {
            profile.postCount--;
            // The displayed count is written from the model, so the view and the profile stay
            // equal. For example, a count of 1 becomes 0 and shows 0; at 0, a later removal
            // changes nothing.
            postCount.setText(String.valueOf(profile.postCount));
        }
    }

    /**
     * Returns true when a session exists. Otherwise it opens LoginActivity and returns false, and
     * callers must stop their action.
     */
    public final boolean ensureLoggedIn() {
        if (SessionManager.getInstance(this).isLoggedIn()) return true;
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // listLoader is still null when onCreate returned early for an invalid id, hence the check
        // before detaching.
        if (listLoader != null) listLoader.detach();
    }
}

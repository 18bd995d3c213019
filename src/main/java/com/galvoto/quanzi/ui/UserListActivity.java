/*
 * Lists users in one of five modes: people a user follows, a user's followers, mutual friends,
 * users who liked a target, or a shop's followers. Static start methods put mode and id extras on
 * an Intent. onCreate resolves those extras, finishes when the required id is missing, sets the
 * title and empty message, builds the adapter and calls loadUsers. loadUsers picks the endpoint
 * from mode and hands the response to a UserListCallback. showLoadError handles failures and
 * confirmRemoveFollower handles removing one's own followers. mode, userId, targetType and
 * targetId are set once in onCreate and read by every later method.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ApiClientFactory;
import unnamed.ApiException;
import unnamed.AppUpdateHelper;
import unnamed.BackButtonListener;
import unnamed.DrmProvider;
import unnamed.DiscoverUserAdapter;
import unnamed.HttpClient;
import unnamed.ResourceUtils;
import unnamed.SessionManager;
import unnamed.SwipeRevealTouchListener;
import unnamed.SwitchRunnable;
import unnamed.TipBar;
import unnamed.TypedJsonCodec;
import unnamed.UnfollowTask;
import unnamed.UserListCallback;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class UserListActivity extends BaseActivity {
    /**
     * Declared blank here and assigned 0 in the static block.
     */
    public static final int NONE;
    /** Same value as NONE, under the names the dispatch classes use. */
    public static final int STATE_NONE = 0;
    public static final int DEFAULT_CODE = 0;
    public static final String MODE_FOLLOWING;
    public static final String MODE_FOLLOWERS;
    public static final String MODE_FRIENDS;
    public static final String MODE_LIKES;
    public static final String MODE_SHOP_FOLLOWERS;
    public static final String TARGET_POST;
    public SwipeRefreshLayout refreshLayout;
    public View emptyBox;
    public TextView emptyText;
    public ImageView emptyIcon;
    public TextView titleView;
    public long userId;
    public long targetId;
    public DiscoverUserAdapter adapter;
    /**
     * Both defaults are overwritten in onCreate before any load: mode always resolves to a value,
     * and targetType falls back to TARGET_POST.
     */
    public String mode = MODE_FOLLOWING;
    public String targetType = "post";

    static {
        NONE = 0;
        MODE_FOLLOWING = "following";
        MODE_FOLLOWERS = "followers";
        TARGET_POST = "post";
        MODE_FRIENDS = "friends";
        MODE_LIKES = "likes";
        MODE_SHOP_FOLLOWERS = "shop_followers";
    }

    /**
     * A null context or a non-positive userId makes this a no-op. No mode extra is set, so
     * onCreate derives the mode from the followers flag.
     */
    public static void startFollowList(Context context, long userId, boolean followers) {
        if (context != null) {
            if (userId > 0) {
                Intent intent = new Intent(context, UserListActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("followers", followers);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Only targetId is checked; count is carried along so the likes title can show it.
     */
    public static void startLikesList(Context context, String targetType, long targetId, int count) {
        if (targetId <= 0) {
            return;
        }
        Intent intent = new Intent(context, UserListActivity.class);
        intent.putExtra("mode", MODE_LIKES);
        intent.putExtra("target_type", targetType);
        intent.putExtra("target_id", targetId);
        intent.putExtra("count", count);
        context.startActivity(intent);
    }

    /**
     * The shop id travels in the user_id extra, which onCreate and loadUsers read as userId in
     * shop-followers mode. A null or empty name falls back to a default before the fixed suffix is
     * appended to form the title.
     */
    public static void startShopFollowers(Context context, long shopId, String shopName) {
        if (shopId <= 0) {
            return;
        }
        String safeShopName;
        if (shopName == null || shopName.isEmpty()) {
            safeShopName = "店铺";
        } else {
            safeShopName = shopName;
        }
        Intent intent = new Intent(context, UserListActivity.class);
        intent.putExtra("mode", MODE_SHOP_FOLLOWERS);
        intent.putExtra("user_id", shopId);
        intent.putExtra("title", safeShopName.concat(" \u7684\u7c89\u4e1d"));
        context.startActivity(intent);
    }

    /**
     * Branches in the same order as the empty text chosen in onCreate. Any unmatched mode,
     * including following, gets the last message, and followers and shop followers share one text.
     */
    public final String getEmptyMessage() {
        String emptyMessage;
        if (MODE_LIKES.equals(mode)) {
            emptyMessage = "\u8fd8\u6ca1\u6709\u4eba\u70b9\u8d5e";
        } else if (MODE_FRIENDS.equals(mode)) {
            emptyMessage = "\u8fd8\u6ca1\u6709\u4e92\u5173\u597d\u53cb\n\u4e92\u76f8\u5173\u6ce8\u540e\u5c31\u4f1a\u51fa\u73b0\u8fd9\u91cc";
        } else if (MODE_SHOP_FOLLOWERS.equals(mode)) {
            emptyMessage = "\u8fd8\u6ca1\u6709\u7c89\u4e1d";
        } else if (MODE_FOLLOWERS.equals(mode)) {
            emptyMessage = "\u8fd8\u6ca1\u6709\u7c89\u4e1d";
        } else {
            emptyMessage = "\u8fd8\u6ca1\u6709\u5173\u6ce8\u4efb\u4f55\u4eba";
        }
        return emptyMessage;
    }

    public final void loadUsers() {
        // The SwitchRunnable is posted only when no rows are shown and the layout is not already
        // refreshing; reloads over existing rows skip it.
        if (adapter.items.isEmpty()) {
            if (!refreshLayout.isRefreshing()) {
                SwipeRefreshLayout layout = refreshLayout;
                SwitchRunnable setRefreshingRunnable = new SwitchRunnable(this, (byte) 18);
                layout.post(setRefreshingRunnable);
            }
        }
        String url;
        if (MODE_LIKES.equals(mode)) {
            // For likes, the target type is URL-encoded before it goes into the query, the target
            // id follows target_id=, and up to 100 users are requested.
            url = ViewUtils.appendLongAndString(new StringBuilder("likes/list?target_type=").append(ViewUtils.urlEncode(targetType)).append("&target_id="), targetId, "&limit=100");
        } else if (MODE_SHOP_FOLLOWERS.equals(mode)) {
            // Shop followers reuse userId as the shop id and request 50.
            url = ViewUtils.appendLongAndString(new StringBuilder("shops/"), userId, "/followers?limit=50");
        } else {
            if (MODE_FRIENDS.equals(mode)) {
                // Friends always means the signed-in user's friends, so userId plays no part in
                // this path.
                url = "users/me/friends?limit=100";
            } else {
                String relationPath;
                if (MODE_FOLLOWERS.equals(mode)) {
                    relationPath = "/followers";
                } else {
                    relationPath = "/following";
                }
                // Following and followers share one path shape. For userId 42 in followers mode,
                // the path begins "users/42" and is followed by "/followers" and "?limit=50".
                url = ViewUtils.appendTwoStrings(new StringBuilder("users/").append(userId), relationPath, "?limit=50");
            }
        }
        ((HttpClient) ApiClientFactory.getClient(this)).request("GET", url, null, new TypedJsonCodec((byte) 18), new UserListCallback(this, (byte) 1));
    }

    /**
     * Returns true only after showing the confirmation sheet. That requires followers mode, a
     * positive followerId, and a list that belongs to the signed-in user; otherwise it returns
     * false and shows nothing. nickname must be non-null because isEmpty is called on it directly,
     * and an empty one is replaced by a label built from followerId.
     */
    public final boolean confirmRemoveFollower(long followerId, String nickname) {
        if (!MODE_FOLLOWERS.equals(mode)) {
            return false;
        }
        if (followerId <= 0) {
            return false;
        }
        if (userId != SessionManager.getInstance(this).getUserId()) {
            return false;
        }
        String safeNickname;
        if (nickname.isEmpty()) {
            safeNickname = ViewUtils.concatWithLong(followerId, "\u7528\u6237");
        } else {
            safeNickname = nickname;
        }
        // Nothing is removed here; the UnfollowTask built with followerId is handed to the sheet.
        AppUpdateHelper.showConfirmSheet(this, "\u79fb\u9664\u7c89\u4e1d",
                ViewUtils.concatThree("\u628a\u300c",
                        safeNickname,
                        "\u300d\u4ece\u4f60\u7684\u7c89\u4e1d\u5217\u8868\u79fb\u9664\uff1f\n\u5bf9\u65b9\u4e0d\u4f1a\u88ab\u901a\u77e5\uff0c\u4e4b\u540e\u4e5f\u53ef\u4ee5\u91cd\u65b0\u5173\u6ce8\u4f60\u3002"),
                "\u79fb\u9664",
                true,
                new UnfollowTask(this, followerId));
        return true;
    }

    /**
     * For ("Likes", 12) the title becomes "Likes · 12". A count of 0 or less shows the bare title,
     * and a missing title view makes the call a no-op.
     */
    public final void setTitleWithCount(String title, int count) {
        TextView titleTextView = titleView;
        if (titleTextView == null) {
            return;
        }
        String titleText;
        if (count > 0) {
            titleText = new StringBuilder(title).append(" · ").append(count).toString();
        } else {
            titleText = title;
        }
        titleTextView.setText(titleText);
    }

    public final void showLoadError(String message, ApiException value) {
        // A call made while the activity is finishing or destroyed changes nothing.
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        // When rows are already shown, the list is kept and only a tip appears, with a default
        // text if message is null or empty.
        if (!adapter.items.isEmpty()) {
            String safeMessage;
            if (message != null && !message.isEmpty()) {
                safeMessage = message;
            } else {
                safeMessage = "刷新失败，请稍后再试";
            }
            TipBar.showTip(this, safeMessage);
            return;
        }
        boolean forbidden;
        // Only an ApiException with code 403 counts as forbidden; a null exception is treated as
        // an ordinary failure.
        if (value != null && value.code == 403) {
            forbidden = true;
        } else {
            forbidden = false;
        }
        if (emptyIcon != null) {
            int iconRes;
            if (forbidden) {
                iconRes = R.drawable.ic_eye_off;
            } else {
                iconRes = R.drawable.ic_alert;
            }
            emptyIcon.setImageResource(iconRes);
        }
        String safeMessage;
        if (message != null && !message.isEmpty()) {
            safeMessage = message;
        } else {
            safeMessage = "请下拉刷新重试";
        }
        String emptyMessage;
        if (forbidden) {
            emptyMessage = "对方设置了可见范围\n暂时无法查看这个列表";
        } else {
            // For the message "timeout", the panel shows the load-failed line, a line break, then
            // "timeout". A forbidden list ignores message entirely.
            emptyMessage = "加载失败\n".concat(safeMessage);
        }
        ViewUtils2.setTextSafe(emptyText, emptyMessage);
        ViewUtils2.showEmptyBox(emptyBox);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        userId = getIntent().getLongExtra("user_id", 0);
        String resolvedMode;
        String intentMode = getIntent().getStringExtra("mode");
        // An explicit mode extra wins. Without one, the boolean followers extra sent by
        // startFollowList picks between followers and following.
        if (intentMode != null && !intentMode.isEmpty()) {
            resolvedMode = intentMode;
        } else {
            if (getIntent().getBooleanExtra("followers", false)) {
                resolvedMode = MODE_FOLLOWERS;
            } else {
                resolvedMode = MODE_FOLLOWING;
            }
        }
        mode = resolvedMode;
        String intentTargetType = getIntent().getStringExtra("target_type");
        targetType = intentTargetType;
        // Null and empty target types both fall back to TARGET_POST; until then the field holds
        // the raw extra.
        if (intentTargetType == null) {
            targetType = TARGET_POST;
        } else if (intentTargetType.isEmpty()) {
            targetType = TARGET_POST;
        }
        targetId = getIntent().getLongExtra("target_id", 0);
        boolean invalidUserView;
        // Likes needs only a positive targetId and friends needs no id at all. Every other mode,
        // shop followers included, needs a positive userId. A failed check finishes before any
        // view or adapter is set.
        if (MODE_LIKES.equals(mode)) {
            if (targetId <= 0) {
                invalidUserView = true;
            } else {
                invalidUserView = false;
            }
        } else {
            boolean missingUser;
            if (!MODE_FRIENDS.equals(mode) && userId <= 0) {
                missingUser = true;
            } else {
                missingUser = false;
            }
            invalidUserView = missingUser;
        }
        if (invalidUserView) {
            finish();
            return;
        }
        titleView = findViewById(R.id.title);
        String title = getIntent().getStringExtra("title");
        // A title extra, such as the one startShopFollowers sends, overrides the per-mode default.
        if (title == null || title.isEmpty()) {
            if (MODE_LIKES.equals(mode)) {
                title = "\u8d5e\u8fc7\u7684\u4eba";
            } else if (MODE_SHOP_FOLLOWERS.equals(mode)) {
                title = "\u5e97\u94fa\u7c89\u4e1d";
            } else if (MODE_FRIENDS.equals(mode)) {
                title = "\u4e92\u5173\u597d\u53cb";
            } else if (MODE_FOLLOWERS.equals(mode)) {
                title = "\u7c89\u4e1d";
            } else {
                title = "\u5173\u6ce8";
            }
        }
        int count = getIntent().getIntExtra("count", 0);
        int titleCount;
        // The count appears in the title only for likes and friends; other modes pass 0, so
        // setTitleWithCount shows the bare title.
        if (!MODE_LIKES.equals(mode) && !MODE_FRIENDS.equals(mode)) {
            titleCount = 0;
        } else {
            titleCount = count;
        }
        setTitleWithCount(title, titleCount);
        emptyText = findViewById(R.id.empty);
        emptyIcon = findViewById(R.id.empty_icon);
        // Chooses the same text that getEmptyMessage returns for each mode.
        String emptyMessage2;
        if (MODE_LIKES.equals(mode)) {
            emptyMessage2 = "\u8fd8\u6ca1\u6709\u4eba\u70b9\u8d5e";
        } else if (MODE_FRIENDS.equals(mode)) {
            emptyMessage2 = "\u8fd8\u6ca1\u6709\u4e92\u5173\u597d\u53cb\n\u4e92\u76f8\u5173\u6ce8\u540e\u5c31\u4f1a\u51fa\u73b0\u8fd9\u91cc";
        } else if (MODE_SHOP_FOLLOWERS.equals(mode)) {
            emptyMessage2 = "\u8fd8\u6ca1\u6709\u7c89\u4e1d";
        } else if (MODE_FOLLOWERS.equals(mode)) {
            emptyMessage2 = "\u8fd8\u6ca1\u6709\u7c89\u4e1d";
        } else {
            emptyMessage2 = "\u8fd8\u6ca1\u6709\u5173\u6ce8\u4efb\u4f55\u4eba";
        }
        ViewUtils2.setTextSafe(emptyText, emptyMessage2);
        ImageView emptyIconView = emptyIcon;
        if (emptyIconView != null) {
            emptyIconView.setImageResource(R.drawable.ic_person);
        }
        refreshLayout = findViewById(R.id.refresh);
        emptyBox = findViewById(R.id.empty_box);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        // The two flags tell the adapter whether this is a followers list and whether it is a
        // likes list.
        DiscoverUserAdapter discoverUserAdapter = new DiscoverUserAdapter(new UserListCallback(this, (byte) 0), MODE_FOLLOWERS.equals(mode), MODE_LIKES.equals(mode));
        adapter = discoverUserAdapter;
        if (MODE_FOLLOWERS.equals(mode)) {
            boolean myFollowers;
            // Rows become removable, and the swipe touch listener is added, only when the
            // followers list belongs to the signed-in user, matching the check in
            // confirmRemoveFollower.
            if (userId == SessionManager.getInstance(this).getUserId()) {
                myFollowers = true;
            } else {
                myFollowers = false;
            }
            if (myFollowers) {
                adapter.removable = true;
                // discoverUserAdapter and adapter are the same object, so this redraw picks up the
                // flag just set.
                discoverUserAdapter.notifyDataSetChanged();
                int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
                SwipeRevealTouchListener removeListener = new SwipeRevealTouchListener(touchSlop);
                recyclerView.addOnItemTouchListener(removeListener);
            }
        }
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        ResourceUtils.applyRecyclerDefaults(recyclerView, true, true);
        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new DrmProvider(this, (byte) 22));
        findViewById(R.id.btn_back).setOnClickListener(new BackButtonListener(this, (byte) 4));
        // This call must come last, because loadUsers reads adapter.items and refreshLayout, both
        // assigned just above.
        loadUsers();
    }
}

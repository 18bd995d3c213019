/*
 * Shows one feed tab as a FrameLayout holding a swipe-to-refresh RecyclerView, whose paging is
 * handed to a PagedListLoader set up in the constructor, with request URLs built by buildFeedUrl.
 * reload and maybeRefresh start loads, setPosts replaces the adapter's list, and onLoadFailed
 * records the failure in the showError, needsLogin and rateLimited flags. updateEmptyState turns
 * those flags into the empty-state text and decides whether that text can be tapped. Row actions
 * arrive through the PostActionListener methods, which update the adapter before posting to the
 * API. exposedIds limits exposure events from the visible range to one per post id for as long as
 * this view exists.
 */
package com.galvoto.quanzi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Post;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiClientFactory;
import unnamed.ApiException;
import unnamed.ClickActionListener;
import unnamed.ActionCallback2;
import unnamed.EventReporter;
import unnamed.FeedPageCallbacks;
import unnamed.FeedPostCallback;
import unnamed.FeedSheetCallback;
import unnamed.FontLoaderTask;
import unnamed.HttpClient;
import unnamed.JsonUtils;
import unnamed.MultiTargetCallback;
import unnamed.OrderActionTask;
import unnamed.PagedListLoader;
import unnamed.PostActionListener;
import unnamed.PostListAdapter;
import unnamed.ResourceUtils;
import unnamed.ResponseParser3;
import unnamed.ResultDispatcher;
import unnamed.SearchResultCallback;
import unnamed.SessionManager;
import unnamed.ShareHelper;
import unnamed.TipBar;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;
import unnamed.ScrollHandler;

/**
 * 信息流页面 View：列表、下拉刷新、加载、点赞、分享、跳转详情与曝光上报。
 */
public class FeedPageView extends FrameLayout implements PostActionListener {

    /**
     * Tab key fixed at construction; it picks the URL in buildFeedUrl, the login rule for
     * "following", "tags" and "boards", and the empty-state wording.
     */
    public String feedType;

    public final TextView emptyView;
    public final PostListAdapter adapter;
    public final RecyclerView recyclerView;
    public final PagedListLoader pullRefresher;

    /**
     * Uptime in ms from SystemClock.elapsedRealtime at the last reload; maybeRefresh measures its
     * 20 s window from it, so changes to the wall clock have no effect.
     */
    public long lastLoadTime;
    /**
     * onLoadFailed treats a true loading value as a load-more failure and a false one as a
     * first-page failure, then sets loading to true; the other three flags drive updateEmptyState.
     */
    public boolean loading = false, showError = false, needsLogin = false, rateLimited = false;
    /**
     * Counter bumped by reload, onPostLiked and maybeRefresh; maybeRefresh hands its new value to
     * the response handler together with the request.
     */
    public int requestId;
    public PopupWindow popupWindow;
    /**
     * Delay in ms before the skeleton runnable runs; reload sets it back to 150 after each use, so
     * a changed value lasts for one reload only.
     */
    public short retryDelay = 150;
    /**
     * Skeleton runnable that reload posts after retryDelay; it is removed again when a load fails
     * or when a personal feed needs login.
     */
    public final FontLoaderTask loadRunnable = new FontLoaderTask(this, (byte) 6);

    public ActionCallback2 emptyLinkListener;
    /**
     * Wall-clock ms of the last accepted like tap; it starts at 0, so the first tap always clears
     * the 450 ms gap.
     */
    public long lastLikeTime;

    // 待执行的延迟任务，取消骨架屏时一并移除
    public OrderActionTask pendingRefresh;

    // 曝光追踪：记录本次会话已上报的 postId，避免重复
    public final HashSet exposedIds = new HashSet();

    public FeedPageView(Context context, String feedType) {
        super(context);
        // A null type falls back to "recommend", which gives the switch in buildFeedUrl a non-null
        // string to work with.
        this.feedType = feedType != null ? feedType : "recommend";
        // Inflated with attachToRoot false and then added with MATCH_PARENT params, so the layout
        // fills this FrameLayout.
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_feed_page, this, false);
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.refresh);
        emptyView = (TextView) root.findViewById(R.id.empty);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler);
        emptyView.setOnClickListener(new ClickActionListener(this, feedType, (byte) 23));
        adapter = new PostListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        ResourceUtils.applyRecyclerStyle(recyclerView, true, false);
        // The long-press handler and the action listener are separate FeedPageCallbacks instances
        // bound to this view; the adapter is notified after the listener changes so rows already
        // bound are rebound.
        adapter.longPressHandler = new FeedPageCallbacks(this);
        FeedPageCallbacks lst = new FeedPageCallbacks(this);
        if (adapter.actionListener != lst) { adapter.actionListener = lst; adapter.notifyDataSetChanged(); }

        recyclerView.addOnScrollListener(new ScrollHandler(this, (byte) 5));

        // Every hook is set on the loader (swipe layout, URL provider, response listener, state
        // listener, error handler) before attachAdapter runs last.
        pullRefresher = new PagedListLoader(context, recyclerView);
        pullRefresher.resetPageSize();
        pullRefresher.swipeRefresh = swipeRefresh;
        pullRefresher.urlProvider = new FeedPageCallbacks(this);
        pullRefresher.listener = new ResponseParser3(this, (byte) 24);
        pullRefresher.stateListener = new FeedPageCallbacks(this);
        pullRefresher.errorHandler = new MultiTargetCallback(this, (byte) 2);
        pullRefresher.attachAdapter();

        swipeRefresh.setColorSchemeResources(R.color.g_accent);
        swipeRefresh.setOnRefreshListener(new FeedPageCallbacks(this));
    }

    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /* ===== 数据加载 ===== */

    public final void reload() {
        // Counter and timestamp change before the early returns, so each call moves requestId on
        // and restarts the maybeRefresh window.
        requestId++;
        lastLoadTime = SystemClock.elapsedRealtime();
        final Context context = getContext();
        if (context == null) return;

        final String type = feedType;
        boolean userFeed = "following".equals(type) || "tags".equals(type) || "boards".equals(type);
        // Worked out before the login check: the skeleton is only wanted when loading is false and
        // the list is still empty.
        boolean willShowSkeleton = !loading && adapter.posts.isEmpty();

        // For the three personal feeds a logged-out user gets no request: queued skeleton work is
        // cancelled, the list is emptied and the empty view shows the login prompt.
        if (userFeed && !SessionManager.getInstance(context).isLoggedIn()) {
            needsLogin = true;
            showError = false;
            // 未登录：取消待显示的骨架屏与延迟任务，清空列表并显示登录引导
            removeCallbacks(loadRunnable);
            if (pendingRefresh != null) {
                removeCallbacks(pendingRefresh);
                pendingRefresh = null;
            }
            adapter.setSkeletonMode(false);
            adapter.setPosts(null);
            updateEmptyState();
            return;
        }
        // 骨架屏防闪烁：延迟 retryDelay 毫秒才显示
        needsLogin = false;
        if (willShowSkeleton) {
            removeCallbacks(loadRunnable);
            // removeCallbacks first keeps at most one copy queued; with the default 150, the
            // skeleton runs unless something removes it within 150 ms, as onLoadFailed does.
            postDelayed(loadRunnable, retryDelay);
            retryDelay = 150;
        } else {
            // 已有数据或加载失败过：取消待显示的骨架屏
            removeCallbacks(loadRunnable);
            if (pendingRefresh != null) {
                removeCallbacks(pendingRefresh);
                pendingRefresh = null;
            }
        }

        // The loader does the actual fetch; the scheduling above only controls what is shown while
        // it runs.
        if (pullRefresher != null) pullRefresher.refresh();
    }

    /* ===== 点赞 ===== */

    @Override
    public final void onPostLiked(final Post post) {
        // A logged-out tap opens the login screen and changes no post state.
        if (!SessionManager.getInstance(getContext()).isLoggedIn()) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Example: taps at 1000 and 1300 ms are 300 ms apart, under 450, so the second is dropped;
        // a tap at 1500 is accepted and becomes the new reference.
        if (nowTime - lastLikeTime < 450) return;
        lastLikeTime = nowTime;
        requestId++;

        final boolean wasLiked = post.liked;
        final int oldCount = post.displayLikeCount();

        if (post.isRbVote()) {
            final int oldVote = post.myVote;
            // A vote of 1 becomes 0 and any other value becomes 1; the old vote goes to
            // SearchResultCallback with the post.
            int newVote = (oldVote == 1) ? 0 : 1;
            adapter.updateVote(post, newVote);

            ((HttpClient)ApiClientFactory.getClient(getContext())).request("POST",
                    ViewUtils.appendLongAndString(new StringBuilder().append("rb/posts/"), post.id, "/vote"),
                    JsonUtils.buildJsonObject("value", newVote),
                    new ResponseParser3((byte) 22),
                    new SearchResultCallback(this, post, oldVote, (byte) 4));
            return;
        }

        if (!post.isLikeable()) {
            showToast("这类内容不支持点赞");
            return;
        }

        boolean newLiked = !wasLiked;
        // Example: a liked post showing 0 gives 0 − 1 = −1, which is clamped to 0; an unliked post
        // showing 7 gives 8. The old state and count go to FeedSheetCallback with the post.
        int newCount = wasLiked ? oldCount - 1 : oldCount + 1;
        if (newCount < 0) newCount = 0;
        adapter.updateLike(post, newLiked, newCount);

        ((HttpClient)ApiClientFactory.getClient(getContext())).request("POST",
                "likes/toggle",
                JsonUtils.buildJsonObject("target_type", post.targetType(), "target_id", post.id),
                new ResponseParser3((byte) 25),
                new FeedSheetCallback(this, post, wasLiked, oldCount));
    }

    /**
     * Non-commentable favor replies get a hint and still open the detail page, other
     * non-commentable posts only get a toast, and commentable posts go straight to onPostOpen,
     * where its login check applies.
     */
    @Override
    public final void onPostComment(Post post) {
        // 不可评论的内容：顺手帮类提示后跳详情页留言，其余提示不支持评论
        if (!post.isCommentable()) {
            // Both commentable posts and this kind open the detail page through onPostOpen.
            if (post.isFavorReply()) {
                showToast("顺手帮请到详情页留言搭把手");
                onPostOpen(post);
                return;
            }
            showToast("这类内容不支持评论");
            return;
        }
        onPostOpen(post);
    }

    /* ===== 分享 ===== */
    @Override
    public final void onPostShare(Post post) {
        Context ctx = getContext();
        // Starting the chooser needs an Activity, so with any other context the tap is ignored
        // without feedback.
        if (!(ctx instanceof Activity)) return;
        Activity activity = (Activity) ctx;
        // Plain posts go through ShareHelper with their id and content; every other kind builds
        // its text here and reports the share itself.
        if (post.isPlainPost()) {
            ShareHelper.share(activity, post.id, post.content, new FeedPostCallback(this, post, (byte) 1));
            return;
        }
        StringBuilder content = new StringBuilder();
        String typeLabel = post.typeLabel();
        if (!typeLabel.isEmpty()) content.append("【").append(typeLabel).append("】");
        String title = post.displayTitle();
        String cardText = post.cardText();
        // The title is left out when it equals the card text, so it isn't repeated. Example: label
        // "L", title "T", card text "C", no extra or price gives "【L】T\nC".
        if (!title.isEmpty() && !title.equals(cardText)) content.append(title).append("\n");
        if (!cardText.isEmpty()) content.append(cardText);
        String extra = post.extraMeta();
        if (!extra.isEmpty()) content.append("\n").append(extra);
        String price = post.priceText();
        if (!price.isEmpty()) content.append("\n").append(price);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, ShareHelper.buildShareText(content.toString(), ""));
        // The share is only reported to "shares" after the chooser has started; if starting it
        // throws, the method returns before the request.
        try {
            activity.startActivity(Intent.createChooser(intent, "分享到"));
        } catch (Exception e) {
            showToast("没有可用的分享应用");
            return;
        }
        ((HttpClient)ApiClientFactory.getClient(getContext())).request("POST", "shares",
                JsonUtils.buildJsonObject("target_type", post.targetType(), "target_id", post.id),
                new ResponseParser3((byte) 21),
                new FeedPostCallback(this, post, (byte) 2));
    }

    /* ===== 导航 ===== */

    @Override
    public final void onPostOpen(Post post) {
        // 未登录且需要登录才能打开：提示并跳转登录页
        if (post.needsLoginToOpen() && !SessionManager.getInstance(getContext()).isLoggedIn()) {
            TipBar.showTip(getContext(), "登录后查看这条内容");
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        Context clickCtx = getContext();
        // The click event is recorded before the target page is resolved, so it is sent even when
        // nothing can be opened.
        EventReporter.recordEvent(clickCtx, "click", post.targetType(), post.id, null);
        Context context = getContext();
        Intent intent = null;
        if (context != null) {
            // The checks run in order and the first matching predicate decides; a post that
            // matches none leaves intent null and gets the "can't open" tip.
            if (post.isJob()) intent = null; // 招聘功能已下线
            else if (post.isProduct()) { intent = new Intent(context, ProductDetailActivity.class); intent.putExtra("product_id", post.id); }
            else if (post.isConfession()) { intent = new Intent(context, ConfessionDetailActivity.class); intent.putExtra("confession_id", post.id); }
            else if (post.isTreehole()) { intent = new Intent(context, TreeholeDetailActivity.class); intent.putExtra("treehole_id", post.id); }
            else if (post.isMemory()) { intent = new Intent(context, MemoryDetailActivity.class); intent.putExtra("memory_id", post.id); }
            else if (post.isSupply()) { intent = new Intent(context, SupplyDetailActivity.class); intent.putExtra("supply_id", post.id); }
            else if (post.isRb()) { intent = new Intent(context, RbDetailActivity.class); intent.putExtra("rb_id", post.id); }
            else if (post.isRadar()) { intent = new Intent(context, RadarDetailActivity.class); intent.putExtra("radar_id", post.id); }
            else if (post.isMapAlert()) { intent = new Intent(context, MapAlertDetailActivity.class); intent.putExtra("alert_id", post.id); }
            else if (post.isFavor()) { intent = new Intent(context, FavorDetailActivity.class); intent.putExtra("favor_id", post.id); }
            else if (post.isCarpool()) { intent = new Intent(context, CarpoolDetailActivity.class); intent.putExtra("carpool_id", post.id); }
            else if (post.isLoudspeaker()) { intent = new Intent(context, LoudspeakerDetailActivity.class); intent.putExtra("loudspeaker_id", post.id); }
            else if (post.isPlainPost()) { intent = new Intent(context, PostDetailActivity.class); intent.putExtra("post_id", post.id); }
        }
        if (intent != null) getContext().startActivity(intent);
        else TipBar.showTip(getContext(), post.isJob() ? "招聘功能已下线" : "这条内容暂时打不开");
    }

    /* ===== 曝光追踪 ===== */

    public final void trackExposure(List posts) {
        if (posts.isEmpty()) return;
        final Context context = getContext();
        if (context == null) return;

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Without a LinearLayoutManager there are no visible positions to read, so only the list's
        // first post is reported, and this path neither checks nor fills exposedIds.
        if (!(lm instanceof LinearLayoutManager)) {
            Post first = (Post) posts.get(0);
            if (first != null) {
                EventReporter.recordEvent(context, "expose", first.targetType(), first.id, null);
            }
            return;
        }

        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return;

        // 有 header 时列表位置比数据下标多 1；每次最多上报 2 条
        int offset = adapter.headerView != null ? 1 : 0;
        int reported = 0;
        // Example: with a header and visible positions 0 to 4, position 0 maps to index −1 and is
        // skipped, and positions 1 and 2 map to indexes 0 and 1; if neither was seen before, both
        // are reported and the loop stops.
        for (int i = first; i <= last && reported < 2; i++) {
            int postIdx = i - offset;
            if (postIdx < 0 || postIdx >= posts.size()) continue;
            Post post = (Post) posts.get(postIdx);
            // Ads and null entries are skipped without being recorded, so they don't use up one of
            // the two reports.
            if (post == null || post.isAd) continue;
            // setPosts does not clear exposedIds, so a post already reported stays silent after a
            // refresh.
            if (exposedIds.contains(post.id)) continue;
            exposedIds.add(post.id);
            EventReporter.recordEvent(context, "expose", post.targetType(), post.id, null);
            reported++;
        }
    }

    /* ===== 生命周期 ===== */

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Handler mainHandler = EventReporter.mainHandler;
        Runnable flushCallback = EventReporter.flushTask;
        // The flush runs 1.5 s after detach; checking hasCallbacks first keeps repeated detaches
        // from queueing it twice on the shared handler.
        if (!mainHandler.hasCallbacks(flushCallback)) {
            mainHandler.postDelayed(flushCallback, 1500L);
        }
    }

    /* ===== 自动刷新 ===== */

    /**
     * - 距上次加载不足 20s 且已有数据 → 不处理
     * - 已有数据且用户已滚离顶部 → 后台静默请求首屏，不打断浏览
     * - 其余情况 → reload 首页
     * @return true=已处理，false=被防抖拦截
     */
    public final boolean maybeRefresh() {
        // Example: 15 000 ms after a reload with posts present, the method returns false; with an
        // empty list the elapsed time is ignored and reload runs.
        long elapsed = SystemClock.elapsedRealtime() - lastLoadTime;
        if (elapsed < 20000L && !adapter.posts.isEmpty()) {
            return false;
        }
        if (!adapter.posts.isEmpty() && recyclerView != null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // With the first visible position at 4 or more, only page 1 with 20 items is fetched
            // in the background; reload is skipped, so lastLoadTime stays unchanged and no
            // skeleton is scheduled.
            if (lm instanceof LinearLayoutManager
                    && ((LinearLayoutManager) lm).findFirstVisibleItemPosition() > 3) {
                Context context = getContext();
                // Returns true here although nothing was sent.
                if (context == null) return true;
                // The incremented value is captured for ResultDispatcher; any later reload, like
                // or refresh moves requestId past it.
                int reqId = ++requestId;
                ((HttpClient)ApiClientFactory.getClient(context)).request("GET",
                        buildFeedUrl(1, 20),
                        null,
                        new FeedPageCallbacks(this),
                        new ResultDispatcher(this, reqId, (byte) 10));
                return true;
            }
        }
        reload();
        return true;
    }

    /* ===== 列表数据 ===== */

    /**
     * 用新数据替换列表：退出骨架屏模式、可选启动入场动画、更新空态并上报曝光。
     */
    public final void setPosts(List posts, boolean animate) {
        pendingRefresh = null;
        ArrayList<Object> ps = adapter.posts;
        ps.clear();
        // removedKeys is emptied together with the posts, so the new list starts with no keys left
        // over.
        adapter.removedKeys.clear();
        ps.addAll(posts);
        // 骨架屏模式下先退出骨架屏，再刷新列表
        if (adapter.showSkeleton) {
            adapter.showSkeleton = false;
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
        if (animate) {
            // Math.max(0, 4) is 4, so an animated replace sets remainingAnimations to 4.
            adapter.remainingAnimations = Math.max(0, 4);
        }
        updateEmptyState();
        // Exposure is measured on the new list, with trackExposure applying the header offset.
        trackExposure(posts);
    }

    /* ===== UI 状态 ===== */

    public static final int ZERO = 0;

    public final void showToast(final String message) {
        TipBar.showTip(getContext(), message);
    }

    /** 解析信息流 JSON → Post 列表 */
    public static ArrayList parsePosts(Object json) {
        // Entries that are not JSON objects are skipped, then each post whose parsed id is 0 or
        // less is dropped; the result keeps the array's order.
        ArrayList posts = new ArrayList();
        JSONArray arr = JsonUtils.toJsonArray(json);
        ArrayList all = new ArrayList();
        for (int i = ZERO; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);
            if (item == null) continue;
            Post p = Post.from(item);
            all.add(p);
        }
        // 过滤掉没有有效 id 的条目
        for (Object p : all) {
            if (((Post) p).id > ZERO) posts.add(p);
        }
        return posts;
    }

    /** 加载失败：首屏失败时 429 显示「请求太频繁」，其余显示「加载失败」；加载更多失败则提示错误信息。 */
    public final void onLoadFailed(String errMsg, ApiException e) {
        boolean isLoadMore = loading;
        loading = true;
        // Skeleton cancellation happens in every branch, so neither the delayed skeleton nor
        // pendingRefresh runs after a failure.
        removeCallbacks(loadRunnable);
        if (pendingRefresh != null) {
            removeCallbacks(pendingRefresh);
            pendingRefresh = null;
        }
        adapter.setSkeletonMode(false);
        // 关注类信息流且未登录
        boolean isUserFeedX = false;
        {
            Context ctx = getContext();
            if (ctx != null) {
                String t = feedType;
                isUserFeedX = "following".equals(t) || "tags".equals(t) || "boards".equals(t);
                if (isUserFeedX && SessionManager.getInstance(ctx).isLoggedIn()) {
                    isUserFeedX = false;
                }
            }
        }
        PagedListLoader ptr = pullRefresher;
        // Order of checks: logged-out personal feed on the first page gives the login prompt; 429
        // gives the rate-limit state on the first page and a silent stop on load-more; other
        // first-page failures give the retry prompt; other load-more failures toast errMsg. All
        // branches except the toast disable the loader and set its state to 0.
        if (!isLoadMore && isUserFeedX) {
            needsLogin = true; showError = false;
            if (ptr != null) { ptr.enabled = false; ptr.setState(0); }
            updateEmptyState();
        } else if (e != null && e.code == 429) {
            if (!isLoadMore) {
                showError = true; rateLimited = true;
                if (ptr != null) { ptr.enabled = false; ptr.setState(0); }
                updateEmptyState();
            } else {
                // A rate-limited load-more only stops the loader, with no toast and no empty-state
                // change.
                if (ptr != null) { ptr.enabled = false; ptr.setState(0); }
            }
        } else if (!isLoadMore) {
            showError = true; rateLimited = false;
            if (ptr != null) { ptr.enabled = false; ptr.setState(0); }
            updateEmptyState();
        } else {
            showToast(errMsg);
        }
    }

    /**
     * 构建信息流 URL。
     * - recommend / following / tags / boards → feed/{type}
     * - 其他 tab → posts?sort=X
     */
    public final String buildFeedUrl(int page, int limit) {
        // Example: buildFeedUrl(2, 20) on "following" gives "feed/following?limit=20&page=2"; any
        // other type, such as "hot", gives "posts?limit=20&page=2&sort=" followed by the
        // URL-encoded type.
        String t = feedType;
        switch (t) {
            case "recommend":
                return "feed/recommend?limit=" + limit + "&page=" + page;
            case "following":
                return "feed/following?limit=" + limit + "&page=" + page;
            case "tags":
                return "feed/tags?limit=" + limit + "&page=" + page;
            case "boards":
                return "feed/boards?limit=" + limit + "&page=" + page;
            default:
                return "posts?limit=" + limit + "&page=" + page + "&sort=" + ViewUtils.urlEncode(t);
        }
    }

    /** 根据列表与加载状态刷新空态提示 */
    public final void updateEmptyState() {
        // Error text comes before the login prompt, which comes before the feed-specific text;
        // "boards" without needsLogin gets the generic text. Example for clickability: an empty
        // "tags" feed with no error can be tapped, while a rate-limited error cannot.
        boolean empty = adapter.posts.isEmpty();
        TextView emptyEl = emptyView;
        if (empty) {
            String emptyText = null;
            if (showError) {
                emptyText = rateLimited ? "请求太频繁，稍后再试" : "加载失败\n点这里重试";
            } else {
                String eh = feedType;
                if (needsLogin) {
                    if ("following".equals(eh)) emptyText = "登录后查看关注的人\n点这里登录";
                    else if ("tags".equals(eh)) emptyText = "登录后查看关注的话题\n点这里登录";
                    else if ("boards".equals(eh)) emptyText = "登录后查看关注的板块\n点这里登录";
                    else emptyText = "登录后查看\n点这里登录";
                } else if ("following".equals(eh)) {
                    emptyText = "还没有关注的人发帖\n点这里切到「推荐」看看";
                } else if ("tags".equals(eh)) {
                    emptyText = "还没有关注的话题\n点这里去「话题」页关注几个";
                } else {
                    emptyText = "还没有内容\n往下拉一下刷新看看";
                }
            }
            ViewUtils2.setTextValue(emptyEl, emptyText);
            ViewUtils2.showView(emptyEl);
        } else {
            ViewUtils2.hideView(emptyEl);
        }
        // 错误（非限流）、需登录及关注类空态可点击
        emptyEl.setClickable(empty && ((showError && !rateLimited) || needsLogin || ("following".equals(feedType) || "tags".equals(feedType))));
    }

    /**
     * A different header triggers notifyDataSetChanged; a non-null header shifts list positions by
     * one, which trackExposure allows for.
     */
    public void setHeader(View header) {
        if (adapter != null && adapter.headerView != header) {
            adapter.headerView = header;
            adapter.notifyDataSetChanged();
        }
    }

    public void setEmptyLink(ActionCallback2 listener) {
        this.emptyLinkListener = listener;
    }
}

/*
 * Builds the home tab: a top bar, a row of six feed tabs, and a FeedPageView per tab, created the
 * first time showTab selects it and kept in feeds; only tab 0 carries the header with notices,
 * banners and the entry pager. Static helpers take the fragment as an argument and share its
 * fields with the listener objects built here, which are given the fragment and a code. feedAtTop
 * and pendingNew steer the new-posts tip: a feed.new event either refreshes the top feed at once
 * or raises the count. The realtime listener and the four-second notice ticker run between
 * onResume and onPause.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Misc;
import com.galvoto.quanzi.model.Notice;
import com.galvoto.quanzi.model.PublishTask;
import com.galvoto.quanzi.model.Recommend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionRunnable;
import unnamed.ApiClientFactory;
import unnamed.ApiException;
import unnamed.AppUpdateHelper;
import unnamed.CallbackTask;
import unnamed.ForegroundMonitor;
import unnamed.HomeClickListener;
import unnamed.HomeFragmentClickListener;
import unnamed.JsonUtils;
import unnamed.ModelParserDispatch;
import unnamed.MultiTargetCallback;
import unnamed.MultiTypeAdapter;
import unnamed.PublishQueue;
import unnamed.ResponseCallback;
import unnamed.ScrollHandler;
import unnamed.SessionManager;
import unnamed.SocketEventHandler;
import unnamed.TaskDispatcher;
import unnamed.TipBar;

/**
 * 首页：顶栏（搜索 / AI / 隐私说明）、信息流 Tab、公告轮播、Banner、功能入口与信息流列表。
 * 新帖到达时在顶部提示条累计，回到顶部或点提示条时刷新。
 */
public class HomeFragment extends Fragment {

    /** feedType of each tab, in tab order; see FeedPageView.buildFeedUrl. */
    public static final String[] TAB_TYPES = {"recommend", "following", "tags", "boards", "new", "hot"};
    /**
     * Same order as TAB_TYPES: label i belongs to type i.
     */
    public static final String[] TAB_LABELS = {"推荐", "关注", "话题", "板块", "最新", "热门"};

    public View topBar;
    public LinearLayout tabRow;
    public FrameLayout feedContainer;
    public TextView newPostsTip;
    public TextView publishProgress;
    public TextView recommendTip;

    /** One page per tab, created when the tab is first shown. */
    public final FeedPageView[] feeds = new FeedPageView[TAB_TYPES.length];
    /**
     * Index into TAB_TYPES, feeds and tabRow's children; showTab sets it, starting with 0 from
     * onCreateView.
     */
    public int currentTab;
    /**
     * True while the shown feed cannot scroll up; together with pendingNew it decides whether a
     * feed.new event refreshes at once.
     */
    public boolean feedAtTop = true;
    /** Count of feed.new events received while away from the top. */
    public int pendingNew;

    // 公告轮播
    public View header;
    public TextView noticeBox;
    /**
     * Notice objects from loadNotices, in reply order; reads cast each element to Notice.
     */
    public final ArrayList notices = new ArrayList();
    /**
     * Position the rotation is at; applyNotices resets it to 0, and it is read and written through
     * getNoticeIndex and setNoticeIndex.
     */
    public int noticeIndex;
    /**
     * Bound to the main looper, so the ticker runs on the UI thread.
     */
    public final Handler noticeHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a four-second delay; each repost is preceded by removeCallbacks, so at most one
     * copy is pending.
     */
    public final ActionRunnable noticeTicker = new ActionRunnable(this, (byte) 0x0F);

    public BannerStrip bannerStrip;
    public RecyclerView entryPager;
    /** Page width shared with the entry adapter; slot 0 is read when a page is created. */
    public final int[] entryPageWidth = new int[1];
    /**
     * Lists of at most ten entries each, built by buildEntryPages and shared with the entry
     * adapter.
     */
    public final ArrayList entryPages = new ArrayList();

    /**
     * Added in onResume and removed in onPause, so events arrive only while the fragment is
     * resumed.
     */
    public final SocketEventHandler realtimeListener = new SocketEventHandler(this, (byte) 6);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        topBar = v.findViewById(R.id.top_bar);
        tabRow = v.findViewById(R.id.tab_row);
        feedContainer = v.findViewById(R.id.feed_container);
        newPostsTip = v.findViewById(R.id.new_posts_tip);
        publishProgress = v.findViewById(R.id.publish_progress);
        recommendTip = v.findViewById(R.id.recommend_tip);

        newPostsTip.setOnClickListener(new HomeClickListener(this, (byte) 0));
        recommendTip.setOnClickListener(new HomeClickListener(this, (byte) 1));
        v.findViewById(R.id.btn_search).setOnClickListener(new HomeClickListener(this, (byte) 2));
        v.findViewById(R.id.btn_ai).setOnClickListener(new HomeClickListener(this, (byte) 3));
        publishProgress.setOnClickListener(new HomeClickListener(this, (byte) 4));

        // 推荐页的头部：公告、Banner、功能入口
        header = inflater.inflate(R.layout.view_home_header, feedContainer, false);
        noticeBox = header.findViewById(R.id.notice_box);
        bannerStrip = header.findViewById(R.id.banner_strip);
        entryPager = header.findViewById(R.id.entry_pager);
        // Pages are built before the adapter, which receives the same list and width array.
        buildEntryPages();
        entryPager.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        entryPager.setAdapter(new MultiTypeAdapter(this, requireContext(), entryPageWidth, entryPages));
        // Makes a fling stop on a whole page.
        new PagerSnapHelper().attachToRecyclerView(entryPager);
        // Posted so it runs after the pager has been laid out, when getWidth can be non-zero.
        entryPager.post(new CallbackTask(entryPager, entryPageWidth, (byte) 19));

        for (int i = 0; i < TAB_TYPES.length; i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.item_home_tab, tabRow, false);
            tab.setText(TAB_LABELS[i]);
            // Each tab's listener keeps its index i.
            tab.setOnClickListener(new HomeFragmentClickListener(this, i, (byte) 1));
            tabRow.addView(tab);
        }
        // Must come after the tabs are added, since showTab styles tabRow's children, and after
        // the header is built, since tab 0 takes it.
        showTab(0);
        renderNewPostsTip();
        showRecommend(this);
        loadNotices();
        loadBanners();
        loadRecommend();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ForegroundMonitor.addListener(realtimeListener);
        refreshPublishRing();
        // The rotation restarts only when there are two or more notices; onPause stops it.
        if (notices.size() > 1) {
            noticeHandler.removeCallbacks(noticeTicker);
            noticeHandler.postDelayed(noticeTicker, 4000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ForegroundMonitor.removeListener(realtimeListener);
        noticeHandler.removeCallbacks(noticeTicker);
    }

    @Override
    public void onDestroyView() {
        noticeHandler.removeCallbacks(noticeTicker);
        // Late notice replies then stop in applyNotices and swapNoticeOf, which both check
        // noticeBox.
        noticeBox = null;
        // The pages belong to the destroyed view; a new view builds its own.
        java.util.Arrays.fill(feeds, null);
        super.onDestroyView();
    }

    /* ===== Tab ===== */

    public final void showTab(int index) {
        // An out-of-range index is ignored and changes nothing.
        if (index < 0 || index >= TAB_TYPES.length) return;
        currentTab = index;
        // Runs once per tab per view: the page gets its empty-state link and scroll handler, tab 0
        // also the header, and reload starts its first load.
        if (feeds[index] == null) {
            FeedPageView page = new FeedPageView(requireContext(), TAB_TYPES[index]);
            page.setEmptyLink(new TaskDispatcher(this, (byte) 0));
            page.recyclerView.addOnScrollListener(new ScrollHandler(this, (byte) 6));
            if (index == 0) page.setHeader(header);
            feeds[index] = page;
            feedContainer.addView(page, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.reload();
        }
        // Other pages are only hidden, so each keeps its list and scroll position.
        for (int i = 0; i < feeds.length; i++) {
            if (feeds[i] != null) feeds[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            TextView tab = (TextView) tabRow.getChildAt(i);
            boolean active = i == index;
            tab.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
            tab.setAlpha(active ? 1f : 0.6f);
        }
        // A new tab starts at its own scroll position; the pending count belongs to the feed.
        RecyclerView rv = feeds[index].recyclerView;
        // canScrollVertically(-1) is false only at the top; the bar then lies flat and rises by 4
        // dp once scrolled.
        feedAtTop = !rv.canScrollVertically(-1);
        liftTopBar(feedAtTop);
        pendingNew = 0;
        renderNewPostsTip();
    }

    public static void switchTabAt(HomeFragment fragment, int position, View view) {
        // Tapping the current tab scrolls its feed back to the top.
        if (position == fragment.currentTab && fragment.feeds[position] != null) {
            fragment.feeds[position].recyclerView.smoothScrollToPosition(0);
            return;
        }
        fragment.showTab(position);
    }

    /** Empty-state links: 「关注」空时切到推荐，「话题」空时去话题页。 */
    public static void handleTabAction(HomeFragment fragment, String tab) {
        if ("following".equals(tab)) {
            fragment.showTab(0);
        } else if ("tags".equals(tab)) {
            Context ctx = fragment.getContext();
            if (ctx != null) ctx.startActivity(new Intent(ctx, TagListActivity.class));
        }
    }

    public static FeedPageView getFeed(HomeFragment fragment) {
        // Null after onDestroyView clears feeds; the callers in this class check for that.
        return fragment.feeds[fragment.currentTab];
    }

    public static int toPx(HomeFragment fragment, int dp) {
        return Math.round(dp * fragment.getResources().getDisplayMetrics().density);
    }

    /* ===== 顶栏与新帖提示 ===== */

    public final void liftTopBar(boolean atTop) {
        if (topBar == null) return;
        // 4 dp becomes pixels here, e.g. 11 px at density 2.75.
        topBar.setElevation(atTop ? 0f : toPx(this, 4));
    }

    public static void liftTopBarFor(HomeFragment fragment, boolean atTop) {
        fragment.liftTopBar(atTop);
    }

    public static boolean isFeedAtTop(HomeFragment fragment) {
        return fragment.feedAtTop;
    }

    public static void setFeedAtTop(HomeFragment fragment, boolean atTop) {
        fragment.feedAtTop = atTop;
    }

    public static int getPendingNew(HomeFragment fragment) {
        return fragment.pendingNew;
    }

    public static void clearPendingNew(HomeFragment fragment) {
        fragment.pendingNew = 0;
    }

    public static void dispatchRenderNewPostsTip(HomeFragment fragment) {
        fragment.renderNewPostsTip();
    }

    public final void renderNewPostsTip() {
        if (newPostsTip == null) return;
        if (pendingNew <= 0) {
            newPostsTip.setVisibility(View.GONE);
            return;
        }
        // Above 99 the count is capped in the text: 120 new posts show "99+ 条新内容，点击查看", 5 show "5
        // 条新内容，点击查看".
        newPostsTip.setText(pendingNew > 99 ? "99+ 条新内容，点击查看" : pendingNew + " 条新内容，点击查看");
        newPostsTip.setVisibility(View.VISIBLE);
    }

    /** A feed.new broadcast: at the top the feed refreshes; elsewhere the count grows. */
    public static void dispatchFeedNew(HomeFragment fragment, JSONObject data) {
        if (!fragment.isAdded()) return;
        FeedPageView feed = getFeed(fragment);
        if (feed == null) return;
        // An instant refresh needs the feed at the top, no count pending and maybeRefresh
        // returning true; once a count is pending, later events keep counting even at the top,
        // until a tip tap or tab switch clears it.
        if (fragment.feedAtTop && fragment.pendingNew == 0 && feed.maybeRefresh()) return;
        fragment.pendingNew++;
        fragment.renderNewPostsTip();
    }

    public static void onNewPostsTipClick(HomeFragment fragment, View view) {
        // Clears the count, then scrolls the current feed to its start and reloads it.
        fragment.pendingNew = 0;
        fragment.renderNewPostsTip();
        FeedPageView feed = getFeed(fragment);
        if (feed == null) return;
        feed.recyclerView.scrollToPosition(0);
        feed.reload();
    }

    /* ===== 顶栏入口 ===== */

    public static void openPrivacy(HomeFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.getContext(), PrivacyActivity.class));
    }

    public static void openSearch(HomeFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.getContext(), SearchActivity.class));
    }

    public static void openAiChat(HomeFragment fragment, View view) {
        Context ctx = fragment.getContext();
        if (ctx == null) return;
        // AI chat needs a login; otherwise LoginActivity opens instead.
        if (!SessionManager.getInstance(ctx).isLoggedIn()) {
            ctx.startActivity(new Intent(ctx, LoginActivity.class));
            return;
        }
        ctx.startActivity(new Intent(ctx, AiChatActivity.class));
    }

    /* ===== 个性化推荐提示 ===== */

    public final void loadRecommend() {
        Context ctx = getContext();
        // Only logged-in users ask; the reply goes to a MultiTargetCallback with code 9.
        if (ctx == null || !SessionManager.getInstance(ctx).isLoggedIn()) return;
        ApiClientFactory.get(ctx).request("GET", "users/me/recommendation", null,
                new ModelParserDispatch((byte) 1), new MultiTargetCallback(this, (byte) 9));
    }

    /** Shows the 「已关闭个性化推荐」 tip when the cached state asks for it. */
    public static void showRecommend(HomeFragment fragment) {
        if (fragment.recommendTip == null) return;
        // Recommend.shouldTellClosed alone decides whether the tip shows.
        fragment.recommendTip.setVisibility(Recommend.shouldTellClosed() ? View.VISIBLE : View.GONE);
    }

    /* ===== 发布进度 ===== */

    /** The ring shows the number of unfinished publish tasks; it hides when none are left. */
    public final void refreshPublishRing() {
        if (publishProgress == null || getContext() == null) return;
        int active = 0;
        for (Object o : PublishQueue.loadTasks(getContext())) {
            // Tasks in state 3 or 4 are left out and every other state counts; states 0, 3 and 1
            // show "发布中 2".
            int state = ((PublishTask) o).state;
            if (state != 3 && state != 4) active++;
        }
        if (active == 0) {
            publishProgress.setVisibility(View.GONE);
        } else {
            publishProgress.setText("发布中 " + active);
            publishProgress.setVisibility(View.VISIBLE);
        }
    }

    public static void refreshPublishRingOf(Object target) {
        // Any other object is ignored, so callers may pass whatever target they hold.
        if (target instanceof HomeFragment) ((HomeFragment) target).refreshPublishRing();
    }

    public static void showPublishProgress(HomeFragment fragment, View view) {
        Context ctx = fragment.getContext();
        if (ctx != null) ctx.startActivity(new Intent(ctx, DraftListActivity.class));
    }

    /* ===== 公告 ===== */

    public final void loadNotices() {
        Context ctx = getContext();
        if (ctx == null) return;
        ApiClientFactory.get(ctx).request("GET", "announcements?limit=5", null,
                data -> {
                    // Non-object entries are skipped; each object becomes a Notice.
                    JSONArray arr = JsonUtils.toJsonArray(data);
                    ArrayList list = new ArrayList();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject o = arr.optJSONObject(i);
                        if (o != null) list.add(Notice.from(o));
                    }
                    return list;
                },
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Errors and failures are ignored, so the box keeps whatever it showed
                        // before.
                        applyNotices((List) result);
                    }

                    @Override
                    public void onError(String message) {
                    }

                    @Override
                    public void onFailure(String message, ApiException error) {
                    }
                });
    }

    public final void applyNotices(List list) {
        // A reply that arrives once the fragment is detached or its view is gone is dropped.
        if (!isAdded() || noticeBox == null) return;
        notices.clear();
        if (list != null) notices.addAll(list);
        noticeIndex = 0;
        // Removing the pending tick first keeps a new list from running two tickers.
        noticeHandler.removeCallbacks(noticeTicker);
        if (notices.isEmpty()) {
            noticeBox.setVisibility(View.GONE);
            return;
        }
        noticeBox.setVisibility(View.VISIBLE);
        swapNoticeOf(this, 0);
        // A single notice stays still; rotation needs two or more.
        if (notices.size() > 1) noticeHandler.postDelayed(noticeTicker, 4000L);
    }

    public static void swapNoticeOf(HomeFragment fragment, int index) {
        TextView box = fragment.noticeBox;
        // An index outside the list is ignored, e.g. one left over after the list shrank.
        if (box == null || index < 0 || index >= fragment.notices.size()) return;
        Notice notice = (Notice) fragment.notices.get(index);
        // The title is preferred; a notice without one shows its content.
        box.setText(notice.title.isEmpty() ? notice.content : notice.title);
        // The click listener is rebound with this index, so a tap opens the notice on screen.
        box.setOnClickListener(new HomeFragmentClickListener(fragment, index, (byte) 0));
    }

    public static void openNoticeAt(HomeFragment fragment, int position, View view) {
        dispatchOpenNotice(fragment, position);
    }

    public static void dispatchOpenNotice(HomeFragment fragment, int index) {
        Context ctx = fragment.getContext();
        if (ctx == null || index < 0 || index >= fragment.notices.size()) return;
        Notice notice = (Notice) fragment.notices.get(index);
        new AlertDialog.Builder(ctx)
                .setTitle(notice.title.isEmpty() ? "公告" : notice.title)
                .setMessage(notice.content)
                .setPositiveButton("知道了", null)
                .show();
    }

    public static int getNoticeIndex(HomeFragment fragment) {
        return fragment.noticeIndex;
    }

    public static void setNoticeIndex(HomeFragment fragment, int index) {
        fragment.noticeIndex = index;
    }

    public static TextView getNoticeBox(HomeFragment fragment) {
        return fragment.noticeBox;
    }

    public static ArrayList getNotices(HomeFragment fragment) {
        return fragment.notices;
    }

    public static Handler getNoticeHandler(HomeFragment fragment) {
        return fragment.noticeHandler;
    }

    /* ===== Banner ===== */

    public final void loadBanners() {
        Context ctx = getContext();
        if (ctx == null) return;
        ApiClientFactory.get(ctx).request("GET", "banners?position=home", null,
                data -> {
                    // Keyed by id so a banner listed twice (e.g. also as an ad) shows once, in
                    // order of first appearance.
                    JSONArray arr = JsonUtils.toJsonArray(data);
                    LinkedHashMap map = new LinkedHashMap();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject o = arr.optJSONObject(i);
                        if (o == null) continue;
                        Misc.Banner b = Misc.Banner.from(o);
                        // Disabled or imageless banners are dropped before the duplicate check, so
                        // a later enabled copy of such an id can still appear.
                        if (b.enabled && b.hasImage() && !map.containsKey(b.id)) map.put(b.id, b);
                    }
                    return map;
                },
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The map is handed to a CallbackTask posted on the strip's message queue,
                        // and a reply with no strip does nothing.
                        if (bannerStrip != null) bannerStrip.post(new CallbackTask(HomeFragment.this, result, (byte) 20));
                    }

                    @Override
                    public void onError(String message) {
                    }

                    @Override
                    public void onFailure(String message, ApiException error) {
                    }
                });
    }

    public static void applyBanners(HomeFragment fragment, LinkedHashMap banners) {
        if (!fragment.isAdded() || fragment.bannerStrip == null) return;
        // Values are copied in insertion order; a null map passes null to setItems.
        fragment.bannerStrip.setItems(banners == null ? null : new ArrayList(banners.values()));
    }

    /* ===== 功能入口 ===== */

    /** Splits the available entries into pages of ten (2 rows × 5). */
    public final void buildEntryPages() {
        entryPages.clear();
        // Home entries come first, then radar entries, each list filtered by
        // filterAvailableEntries.
        ArrayList all = AppUpdateHelper.filterAvailableEntries(requireContext(), AppUpdateHelper.homeEntries);
        all.addAll(AppUpdateHelper.filterAvailableEntries(requireContext(), AppUpdateHelper.radarEntries));
        // E.g. 23 entries give pages of 10, 10 and 3.
        for (int i = 0; i < all.size(); i += 10) {
            entryPages.add(new ArrayList(all.subList(i, Math.min(all.size(), i + 10))));
        }
        // With no entries the pager is hidden.
        entryPager.setVisibility(entryPages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Each page takes the pager's full width once it is laid out. */
    public static void updateEntryPagerWidth(RecyclerView pager, int[] pageWidth) {
        int width = pager.getWidth();
        // Returns before layout or when the width is unchanged, so repeated calls don't rebuild
        // the pages.
        if (width <= 0 || pageWidth[0] == width) return;
        pageWidth[0] = width;
        RecyclerView.Adapter adapter = pager.getAdapter();
        // Pages read the width when created, so existing holders are dropped and rebuilt.
        pager.setAdapter(null);
        pager.setAdapter(adapter);
    }
}

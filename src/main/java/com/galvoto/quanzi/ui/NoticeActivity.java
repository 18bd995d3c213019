/*
 * Runs a notification center: a row of category tabs above one RecyclerView that switches between
 * a notice adapter and a feedback adapter. Fetched notices go into the notices list, and
 * applyFilter copies those that match the selected tab into NoticeAdapter. On the comment tab, it
 * can also keep only replies. The feedback tab loads its own list into FeedbackAdapter. buildTabs
 * draws the tab badges from totalUnread, feedbackUnread and categoryUnread, so it must run again
 * after any of them change. onResume reloads the current tab, loads the feedback badge and
 * registers the realtime listener, which onPause removes; request results arrive in callback
 * objects built with this activity.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Feedback;
import com.galvoto.quanzi.model.Notice;
import com.galvoto.quanzi.util.FeedbackViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.ApiClientFactory;
import unnamed.AvatarLoader;
import unnamed.ForegroundMonitor;
import unnamed.HttpClient;
import unnamed.NoticeCallback;
import unnamed.NoticeMenuClickListener;
import unnamed.ResponseParser2;
import unnamed.ScrollHandler;
import unnamed.SessionManager;
import unnamed.SocketEventHandler;
import unnamed.TypedCallback2;
import unnamed.ViewUtils2;

/**
 * 通知中心：按分类分页签显示通知（评论页签可只看回复），最后一个页签是“反馈”，显示自己的反馈
 * 及回复。Notices load 50 a page; the scroll listener fetches further pages.
 */
public class NoticeActivity extends BaseActivity {

    /** Tab keys, in display order; "all" shows every notice and "feedback" the feedback list. */
    public static final String[] categoryKeys = {
            "all", "comment", "like", "follow", "mention", "review", "system", "reward", "other", "feedback"
    };
    /**
     * Paired with categoryKeys by index, so both arrays must keep the same length and order;
     * buildTabs reads both with the same i.
     */
    public static final String[] categoryLabels = {
            "全部", "评论", "赞和收藏", "关注", "@我", "审核", "系统", "奖励", "其他", "反馈"
    };

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public LinearLayout tabBox;
    public View noticeHeader;
    public View feedbackHeader;
    public TextView replyOnlyChip;
    public NoticeAdapter noticeAdapter;
    public FeedbackAdapter feedbackAdapter;

    /** All loaded notices, newest first. */
    public final ArrayList<Notice> notices = new ArrayList<>();
    /**
     * Feedback entries for the feedback tab, handed to feedbackAdapter.
     */
    public final ArrayList feedbacks = new ArrayList();
    /** Unread count per category key, from the unread summary. */
    public final HashMap<String, Integer> categoryUnread = new HashMap<>();
    /**
     * Badge count for the "all" tab.
     */
    public int totalUnread;
    /**
     * Badge count for the feedback tab; selecting that tab sets it back to 0.
     */
    public int feedbackUnread;
    /** The selected tab key. */
    public String currentTab = "all";
    /** On the comment tab, shows only replies to the user's comments. */
    public boolean replyOnly;
    /** The last notice page loaded. */
    public int page = 1;
    /** True while a further page is being requested. */
    public boolean loading;
    /** True while the last page was full, so another may follow. */
    public boolean loadingMore;

    /** 实时推送：新通知时刷新。 */
    public final SocketEventHandler realtimeListener = new SocketEventHandler(this, (byte) 8);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        findViewById(R.id.btn_back).setOnClickListener(new NoticeMenuClickListener(this, (byte) 2));
        findViewById(R.id.btn_read_all).setOnClickListener(new NoticeMenuClickListener(this, (byte) 3));
        findViewById(R.id.btn_clear_read).setOnClickListener(new NoticeMenuClickListener(this, (byte) 4));
        tabBox = findViewById(R.id.tab_box);
        noticeHeader = findViewById(R.id.notice_header);
        feedbackHeader = findViewById(R.id.feedback_header);
        replyOnlyChip = findViewById(R.id.btn_reply_only);
        replyOnlyChip.setOnClickListener(new NoticeMenuClickListener(this, (byte) 0));
        findViewById(R.id.btn_new_feedback).setOnClickListener(
                v -> startActivity(new Intent(this, FeedbackActivity.class)));
        emptyView = findViewById(R.id.empty);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.brand);
        // Pull-to-refresh calls reload, which chooses notices or feedback by the selected tab.
        refreshLayout.setOnRefreshListener(this::reload);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noticeAdapter = new NoticeAdapter(this);
        feedbackAdapter = new FeedbackAdapter(this);
        // The notice adapter is shown first because currentTab starts as "all".
        recyclerView.setAdapter(noticeAdapter);
        recyclerView.addOnScrollListener(new ScrollHandler(this, (byte) 12));
        // Only the tabs, with zero counts, and the headers are set up here; data loading is left
        // to onResume.
        buildTabs();
        applyHeaders();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume reloads every time the screen comes back, so read states changed elsewhere show
        // up.
        reload();
        loadFeedbackUnread();
        // The listener is registered before the monitor starts.
        ForegroundMonitor.register(realtimeListener);
        ForegroundMonitor.start(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the listener is removed on pause; the monitor is not stopped here.
        ForegroundMonitor.unregister(realtimeListener);
    }

    /** Reloads what the selected tab shows. */
    public void reload() {
        if ("feedback".equals(currentTab)) {
            loadFeedback();
        } else {
            loadNotices();
        }
    }

    /** Switches to the tab with the given key. */
    public void selectTab(String key) {
        // Tapping the tab that is already selected neither redraws nor reloads.
        if (key.equals(currentTab)) {
            return;
        }
        currentTab = key;
        // The reply filter belongs to the comment tab only.
        if (!"comment".equals(key)) {
            replyOnly = false;
        }
        boolean feedback = "feedback".equals(key);
        if (feedback) {
            // The feedback badge is cleared locally so the buildTabs call below draws that tab
            // without a count.
            feedbackUnread = 0;
        }
        buildTabs();
        applyHeaders();
        // The adapter is swapped before reload, so the results of the new request land in the
        // adapter on screen.
        recyclerView.setAdapter(feedback ? feedbackAdapter : noticeAdapter);
        reload();
        // The list jumps to the top while the request is still running; the reload itself finishes
        // later.
        recyclerView.scrollToPosition(0);
    }

    private void applyHeaders() {
        boolean feedback = "feedback".equals(currentTab);
        noticeHeader.setVisibility(feedback ? View.GONE : View.VISIBLE);
        feedbackHeader.setVisibility(feedback ? View.VISIBLE : View.GONE);
    }

    /** Same as {@link #buildTabs()}. */
    public void refreshTabs() {
        buildTabs();
    }

    /** Rebuilds the tab row with unread counts, and the reply-only chip of the comment tab. */
    public void buildTabs() {
        // tabBox is null before onCreate has bound the views.
        if (tabBox == null) {
            return;
        }
        // All tab views are removed and rebuilt on each call, so labels, colors and selection
        // always match the current fields.
        tabBox.removeAllViews();
        for (int i = 0; i < categoryKeys.length; i++) {
            String key = categoryKeys[i];
            int unread;
            if ("all".equals(key)) {
                unread = totalUnread;
            } else if ("feedback".equals(key)) {
                unread = feedbackUnread;
            } else {
                Integer n = categoryUnread.get(key);
                unread = n == null ? 0 : n;
            }
            TextView tab = new TextView(this);
            // The count is capped for display: 5 unread gives "评论 5", 150 gives "评论 99+", and 0
            // shows the plain label.
            tab.setText(unread > 0 ? categoryLabels[i] + " " + (unread > 99 ? "99+" : String.valueOf(unread))
                    : categoryLabels[i]);
            tab.setTextSize(14);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(12), dp(6), dp(12), dp(6));
            boolean selected = key.equals(currentTab);
            tab.setTextColor(selected ? 0xFF222222 : 0xFF888888);
            // Resource id 0 removes the background from an unselected tab.
            tab.setBackgroundResource(selected ? R.drawable.bg_chip : 0);
            // Each tab's listener captures its own key, so tapping a tab selects that tab.
            tab.setOnClickListener(v -> selectTab(key));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(dp(4));
            tabBox.addView(tab, lp);
        }
        // The reply-only chip shows only on the comment tab; its look reflects replyOnly even
        // while the chip is hidden.
        if (replyOnlyChip != null) {
            replyOnlyChip.setVisibility("comment".equals(currentTab) ? View.VISIBLE : View.GONE);
            replyOnlyChip.setBackgroundResource(replyOnly ? R.drawable.bg_seg_on : R.drawable.bg_chip);
            replyOnlyChip.setTextColor(replyOnly ? 0xFF1D4ED8 : 0xFF555555);
        }
    }

    /** Shows the loaded notices that belong to the selected tab. */
    public void applyFilter() {
        // noticeAdapter is null before onCreate, and the feedback tab uses its own adapter, so
        // there is nothing to filter.
        if (noticeAdapter == null || "feedback".equals(currentTab)) {
            return;
        }
        ArrayList<Notice> shown = new ArrayList<>();
        for (Notice n : notices) {
            // "all" lets every notice through; any other tab keeps only notices whose category()
            // equals the tab key.
            if (!"all".equals(currentTab) && !currentTab.equals(n.category())) {
                continue;
            }
            // replyOnly counts only on the comment tab: on "comment" with replyOnly set, a notice
            // whose isReply() is false is skipped.
            if (replyOnly && "comment".equals(currentTab) && !n.isReply()) {
                continue;
            }
            shown.add(n);
        }
        noticeAdapter.setItems(shown);
        // The empty text depends on the login state and is set again each time, because the state
        // can change between calls.
        ViewUtils2.setText(emptyView, SessionManager.getInstance(this).isLoggedIn()
                ? "暂时没有通知" : "登录后查看通知\n点这里登录");
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Loads the first notice page. Logged out, the list is cleared and the empty text opens login. */
    public void loadNotices() {
        // Logged out, the notices and all counts are cleared and redrawn, and tapping the empty
        // view becomes the way to log in.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            refreshLayout.setRefreshing(false);
            notices.clear();
            categoryUnread.clear();
            totalUnread = 0;
            buildTabs();
            applyFilter();
            emptyView.setOnClickListener(new NoticeMenuClickListener(this, (byte) 1));
            return;
        }
        // Once logged in, the empty view's login click is removed again.
        emptyView.setOnClickListener(null);
        refreshLayout.setRefreshing(true);
        // The further-page flag is cleared because this request starts again from page 1.
        loading = false;
        ((HttpClient) ApiClientFactory.create(this)).request("GET", "notifications?limit=50&page=1", null,
                new ResponseParser2((byte) 9), new NoticeCallback(this, (byte) 4));
    }

    /** Loads the unread counts per category. */
    public void loadUnreadSummary() {
        // Logged out, there are no counts to fetch and the old ones stay as they are.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            return;
        }
        ((HttpClient) ApiClientFactory.create(this)).request("GET", "notifications/unread_count", null,
                new ResponseParser2((byte) 6), new NoticeCallback(this, (byte) 5));
    }

    /** Loads the user's feedback list for the feedback tab. */
    public void loadFeedback() {
        // Logged out, the empty view is shown here directly, because applyFilter skips the
        // feedback tab.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            refreshLayout.setRefreshing(false);
            feedbacks.clear();
            // setItems copies the list it is given, so the adapter gets the now-empty feedbacks.
            feedbackAdapter.setItems(feedbacks);
            ViewUtils2.setText(emptyView, "登录后查看我的反馈\n点这里登录");
            emptyView.setOnClickListener(new NoticeMenuClickListener(this, (byte) 1));
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setOnClickListener(null);
        refreshLayout.setRefreshing(true);
        ((HttpClient) ApiClientFactory.create(this)).request("GET", "feedback/mine?limit=100", null,
                new ResponseParser2((byte) 4), new NoticeCallback(this, (byte) 6));
    }

    /** Counts feedback with unread replies, for the feedback tab's badge. */
    public void loadFeedbackUnread() {
        // Skipped on the feedback tab, where the badge was cleared and the list itself is on
        // screen.
        if (!SessionManager.getInstance(this).isLoggedIn() || "feedback".equals(currentTab)) {
            return;
        }
        ((HttpClient) ApiClientFactory.create(this)).request("GET", "feedback/mine?limit=100", null,
                new ResponseParser2((byte) 10), new NoticeCallback(this, (byte) 3));
    }

    /** A tapped notice is reported to the server, which answers with the link to open. */
    public void onNoticeClicked(Notice notice) {
        ((HttpClient) ApiClientFactory.create(this)).request("POST", "notifications/" + notice.id + "/click",
                new JSONObject(), new ResponseParser2((byte) 2), new TypedCallback2(this, notice, (byte) 25));
    }

    /**
     * Opens a notice link: a web address in the browser, an app path such as "/post/12",
     * "/user/3", "/confession/5", "/product/8" or "/shop/2" in its screen. Empty links do nothing.
     */
    public void openLink(String link) {
        // A null or blank link does nothing.
        if (link == null || link.trim().isEmpty()) {
            return;
        }
        String s = link.trim();
        // Only http and https links go to an outside app; any other text is read as an app path.
        if (s.startsWith("http://") || s.startsWith("https://")) {
            // A RuntimeException, such as ActivityNotFoundException when nothing can show the
            // page, is caught so the tap does nothing instead of crashing.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
            } catch (RuntimeException ignored) {
                // No app can show the page.
            }
            return;
        }
        // Leading slashes are removed, then the text is split at "/", "?" or "#":
        // "/post/12?from=x" gives ["post", "12", "from=x"], and "//user/3" gives ["user", "3"].
        String[] parts = s.replaceFirst("^/+", "").split("[/?#]");
        // A path with no id part, such as "/post", does nothing.
        if (parts.length < 2) {
            return;
        }
        long id;
        try {
            // The second part must be a whole number; "/post/abc" ends here without opening
            // anything.
            id = Long.parseLong(parts[1]);
        } catch (NumberFormatException e) {
            return;
        }
        Intent intent;
        // The singular and plural path names open the same screen, each with its own id extra; any
        // other first part does nothing.
        switch (parts[0]) {
            case "post":
            case "posts":
                intent = new Intent(this, PostDetailActivity.class).putExtra("post_id", id);
                break;
            case "user":
            case "users":
                intent = new Intent(this, UserProfileActivity.class).putExtra("user_id", id);
                break;
            case "confession":
            case "confessions":
                intent = new Intent(this, ConfessionDetailActivity.class).putExtra("confession_id", id);
                break;
            case "product":
            case "products":
                intent = new Intent(this, ProductDetailActivity.class).putExtra("product_id", id);
                break;
            case "shop":
            case "shops":
                intent = new Intent(this, ShopDetailActivity.class).putExtra("shop_id", id);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /** Notice rows: sender avatar, type label and time, summary; unread rows show a dot. */
    public static final class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.Holder> {
        public final NoticeActivity activity;
        public final ArrayList<Notice> items = new ArrayList<>();

        public NoticeAdapter(NoticeActivity activity) {
            this.activity = activity;
        }

        /**
         * The given items are copied into the adapter's own list, and null leaves the list empty;
         * every row is then redrawn.
         */
        public void setItems(List<Notice> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(android.view.LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notice, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder h, int position) {
            Notice n = items.get(position);
            AvatarLoader.load(h.avatar, n.senderAvatar);
            h.title.setText(n.displayName() + " · " + n.typeLabel());
            h.content.setText(n.descText());
            String time = n.timeText();
            // timeText may be null, which shows as an empty time.
            h.time.setText(time == null ? "" : time);
            // The dot follows the notice's read flag.
            h.dot.setVisibility(n.read ? View.GONE : View.VISIBLE);
            // The click listener is set on every bind because holders are reused for different
            // notices.
            h.itemView.setOnClickListener(v -> activity.onNoticeClicked(n));
        }

        /**
         * Holds a row's views, found once when the holder is created, so binding does not search
         * the layout again.
         */
        public static final class Holder extends RecyclerView.ViewHolder {
            public final ImageView avatar;
            public final TextView title;
            public final TextView content;
            public final TextView time;
            public final View dot;

            public Holder(View v) {
                super(v);
                avatar = v.findViewById(R.id.avatar);
                title = v.findViewById(R.id.title);
                content = v.findViewById(R.id.content);
                time = v.findViewById(R.id.time);
                dot = v.findViewById(R.id.unread_dot);
            }
        }
    }

    /** Feedback rows: type, status and time, the content, and the reply when there is one. */
    public static final class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.Holder> {
        public final BaseActivity activity;
        public final ArrayList items = new ArrayList();

        public FeedbackAdapter(BaseActivity activity) {
            this.activity = activity;
        }

        public void setItems(List list) {
            // The copy is made before clearing, so passing the adapter's own items list does not
            // empty it first.
            ArrayList copy = list == null ? new ArrayList() : new ArrayList(list);
            items.clear();
            items.addAll(copy);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(android.view.LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feedback, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder h, int position) {
            // The cast requires every item in the list to be a Feedback.
            Feedback f = (Feedback) items.get(position);
            h.title.setText(f.typeText() + " · " + f.statusText());
            h.content.setText(f.content);
            h.time.setText(f.createdAt);
            // The reply text is always set, but it is shown only when hasReply() is true.
            h.reply.setText("回复：" + f.reply);
            h.reply.setVisibility(f.hasReply() ? View.VISIBLE : View.GONE);
            // Tapping a row opens that feedback's detail view with the row's Feedback object.
            h.itemView.setOnClickListener(v -> FeedbackViews.showFeedbackDetail(activity, f));
        }

        public static final class Holder extends RecyclerView.ViewHolder {
            public final TextView title;
            public final TextView content;
            public final TextView time;
            public final TextView reply;

            public Holder(View v) {
                super(v);
                title = v.findViewById(R.id.title);
                content = v.findViewById(R.id.content);
                time = v.findViewById(R.id.time);
                reply = v.findViewById(R.id.reply);
            }
        }
    }
}

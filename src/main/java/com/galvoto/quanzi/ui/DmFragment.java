package com.galvoto.quanzi.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.MainActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.DmConversation;
import com.galvoto.quanzi.model.DmPresence;
import com.galvoto.quanzi.model.Notice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionHolder;
import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.ApiResponseHandler;
import unnamed.AnimationUtil;
import unnamed.AppUpdateHelper;
import unnamed.ConversationAdapter;
import unnamed.ConversationUpdateHandler;
import unnamed.DismissHandler;
import unnamed.DispatchRunnable;
import unnamed.ErrorLogger;
import unnamed.ForegroundMonitor;
import unnamed.JsonUtils;
import unnamed.MenuItemRunnable;
import unnamed.MultiActionListener2;
import unnamed.PopupTouchListener;
import unnamed.ResourceUtils;
import unnamed.RunnableClickListener;
import unnamed.SessionManager;
import unnamed.SocialAvatarAdapter;
import unnamed.SocketEventHandler;
import unnamed.SortComparator;
import unnamed.TagSuggestClickListener;
import unnamed.TipBar;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

/**
 * 消息页。showBack 为 true 时显示返回键，点击关闭宿主 Activity。
 */
public class DmFragment extends Fragment {

    private String titleText = "消息";
    private boolean showBack;
    private boolean firstLoadDone;

    public SwipeRefreshLayout refresh;
    public View emptyBox;
    public TextView subtitle;
    public TextView noticeBadge;
    public ConversationAdapter adapter;
    public PopupWindow menuPopup;
    private final Handler ui = new Handler(Looper.getMainLooper());
    /** 实时推送监听，页面在前台时注册。 */
    private final SocketEventHandler realtimeListener = new SocketEventHandler(this, (byte) 5);
    public View socialBox;
    public RecyclerView socialAvatars;
    public SocialAvatarAdapter socialAdapter;
    public TextView interactionDesc;
    public TextView interactionTime;
    public TextView interactionBadge;

    public void setShowBack(boolean show) {
        showBack = show;
    }

    public void setTitle(String title) {
        // A null or empty title keeps the current one.
        if (title != null && !title.isEmpty()) {
            titleText = title;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dm_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.title);
        title.setText(titleText);
        // The title is smaller when the back button shares the bar.
        title.setTextSize(showBack ? 16 : 20);
        View back = view.findViewById(R.id.btn_back);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(v -> finishHostActivity(v));

        refresh = view.findViewById(R.id.refresh);
        emptyBox = view.findViewById(R.id.empty_box);
        subtitle = view.findViewById(R.id.subtitle);
        noticeBadge = view.findViewById(R.id.notice_badge);
        RecyclerView list = view.findViewById(R.id.recycler);
        adapter = new ConversationAdapter(new ActionHolder(this, (byte) 0));
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        ResourceUtils.configure(list, true, true);
        refresh.setColorSchemeResources(R.color.brand);
        refresh.setOnRefreshListener(this::load);
        View tool = view.findViewById(R.id.btn_refresh);
        // This button may be absent from the layout.
        if (tool != null) {
            tool.setOnClickListener(v -> load());
        }
        view.findViewById(R.id.btn_notice).setOnClickListener(v -> openNotices());

        // 互动区：横滑头像和最近一条互动摘要，点整行进入通知页。
        socialBox = view.findViewById(R.id.social_box);
        socialAvatars = view.findViewById(R.id.social_avatars);
        interactionDesc = view.findViewById(R.id.interaction_desc);
        interactionTime = view.findViewById(R.id.interaction_time);
        interactionBadge = view.findViewById(R.id.interaction_badge);
        socialAvatars.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        socialAdapter = new SocialAvatarAdapter(this::openUser);
        socialAvatars.setAdapter(socialAdapter);
        view.findViewById(R.id.row_interaction).setOnClickListener(v -> openNotices());
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
        loadNoticeUnread();
        // A hidden fragment is still resumed, so it only claims visibility when it is not hidden.
        if (!isHidden()) {
            notifyHostVisible(true);
        }
        // 注册实时监听。
        ForegroundMonitor.register(realtimeListener);
        ForegroundMonitor.start(requireContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissMenu();
        notifyHostVisible(false);
        // Pairs with the register in onResume, so the listener is only active between resume and
        // pause.
        ForegroundMonitor.unregister(realtimeListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dismissMenu();
            notifyHostVisible(false);
            return;
        }
        // When not resumed, the next onResume will do this reload.
        if (isResumed()) {
            load();
            loadNoticeUnread();
            notifyHostVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissMenu();
        // Drop every pending post on the ui handler so that nothing touches views after they are
        // destroyed.
        ui.removeCallbacksAndMessages(null);
    }

    public void notifyHostVisible(boolean visible) {
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        MainActivity main = (MainActivity) getActivity();
        // Only act on a real change. onResume and onHiddenChanged can both report the same state,
        // and this keeps showBadge and refreshUnreadCount from running twice. The flag is still
        // updated when bottomNav is null.
        if (main.publishEnabled == visible) {
            return;
        }
        main.publishEnabled = visible;
        if (main.bottomNav == null) {
            return;
        }
        if (visible) {
            main.bottomNav.removeBadge(R.id.nav_message);
        } else {
            main.refreshUnreadCount();
        }
    }

    public void load() {
        Context ctx = getContext();
        if (ctx == null || refresh == null || adapter == null) {
            return;
        }
        if (!SessionManager.getInstance(ctx).isLoggedIn()) {
            dismissMenu();
            refresh.setRefreshing(false);
            adapter.conversations.clear();
            Collections.sort(adapter.conversations, new SortComparator((byte) 11));
            adapter.notifyDataSetChanged();
            updateSubtitle();
            if (noticeBadge != null) {
                noticeBadge.setVisibility(View.GONE);
            }
            // 未登录时显示登录入口，不请求会话列表。
            showEmptyAction(
                    EMPTY_GUEST,
                    new DispatchRunnable(this, (byte) 28)
            );
            return;
        }
        // The spinner shows automatically only on the very first load with an empty list.
        // firstLoadDone is set before the request returns, so later resumes refresh without a
        // spinner even if this request fails.
        if (!firstLoadDone && adapter.conversations.isEmpty()) {
            refresh.setRefreshing(true);
        }
        firstLoadDone = true;
        ApiClient client = ApiClientFactory.getClient(ctx);
        client.request("GET", "dm/conversations?limit=30", null, new ApiResponseHandler((byte) 21), new ActionHolder(this, (byte) 3));
    }

    /** 读取互动通知和通知未读数。 */
    public void loadNoticeUnread() {
        Context ctx = getContext();
        if (ctx == null || noticeBadge == null) {
            return;
        }
        if (!SessionManager.getInstance(ctx).isLoggedIn()) {
            noticeBadge.setVisibility(View.GONE);
            hideSocial();
            return;
        }
        // 互动列表和未读数分属两个接口。
        loadInteraction();
        ApiClient client = ApiClientFactory.getClient(ctx);
        client.request("GET", "notifications/unread_count", null, new ApiResponseHandler((byte) 23), new ActionHolder(this, (byte) 1));
    }

    /** 读取最近一页互动通知。 */
    public void loadInteraction() {
        Context ctx = getContext();
        if (ctx == null || socialBox == null) {
            return;
        }
        ApiClient client = ApiClientFactory.getClient(ctx);
        client.request("GET", "notifications?limit=20", null, new ApiResponseHandler((byte) 20), new ActionHolder(this, (byte) 2));
    }

    public void applyInteractionBadge(int count) {
        if (interactionBadge == null || interactionTime == null) {
            return;
        }
        if (count > 0) {
            // The badge is capped at "99+": 150 shows "99+". While it is visible the time is
            // hidden; at zero, the time shows only if it has text.
            interactionBadge.setText(count > 99 ? "99+" : String.valueOf(count));
            interactionBadge.setVisibility(View.VISIBLE);
            interactionTime.setVisibility(View.GONE);
        } else {
            interactionBadge.setVisibility(View.GONE);
            interactionTime.setVisibility(interactionTime.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void hideSocial() {
        if (socialBox != null) {
            socialBox.setVisibility(View.GONE);
        }
        if (socialAdapter != null) {
            socialAdapter.setItems(null);
        }
    }

    public TextView emptyTextView() {
        if (emptyBox == null) {
            return null;
        }
        View child = emptyBox.findViewById(R.id.empty);
        return child instanceof TextView ? (TextView) child : null;
    }

    /** 只展示文案、不可点击的空态。 */
    public void showEmptyInfo(String text) {
        // isAdded guards against replies that arrive after the fragment is detached.
        if (!isAdded() || emptyBox == null) {
            return;
        }
        TextView empty = emptyTextView();
        if (empty != null) {
            ViewUtils2.setText(empty, text);
        }
        ViewUtils2.show(emptyBox);
        // Clear any earlier retry or login click so an info-only state cannot trigger it.
        emptyBox.setOnClickListener(null);
        emptyBox.setClickable(false);
    }

    private static final String EMPTY_ERROR = "加载失败\n点这里重试";
    private static final String EMPTY_GUEST = "登录后查看私信\n点这里登录";
    private static final String EMPTY_NORMAL = "还没有私信\n在别人的主页点「发私信」就能开始聊";

    /** 可点击的空态，整块点击执行 action。 */
    public void showEmptyAction(String text, Runnable action) {
        if (!isAdded() || emptyBox == null) {
            return;
        }
        TextView empty = emptyTextView();
        if (empty != null) {
            ViewUtils2.setText(empty, text);
        }
        ViewUtils2.show(emptyBox);
        emptyBox.setClickable(true);
        emptyBox.setOnClickListener(new RunnableClickListener(action, (byte) 5));
    }

    /** 加载失败空态，点击重试。 */
    public void showLoadFailed(DispatchRunnable retry) {
        showEmptyAction(EMPTY_ERROR, retry);
    }

    /** 没有会话时的空态。 */
    public void showNoConversations() {
        showEmptyInfo(EMPTY_NORMAL);
    }

    public void retryLoad() {
        // 正在刷新时不重复请求。
        if (refresh != null && refresh.isRefreshing()) {
            return;
        }
        // Reset so load treats this as a first load. The spinner is turned on here, so load does
        // not need to.
        firstLoadDone = false;
        if (refresh != null) {
            refresh.setRefreshing(true);
        }
        hideEmpty();
        load();
    }

    public void hideEmpty() {
        if (emptyBox == null) {
            return;
        }
        ViewUtils2.hide(emptyBox);
        // A hidden empty state also drops its click action.
        emptyBox.setOnClickListener(null);
        emptyBox.setClickable(false);
    }

    public void applyInteraction(List<Notice> items) {
        if (socialBox == null || socialAdapter == null) {
            return;
        }
        if (items == null || items.isEmpty()) {
            hideSocial();
            return;
        }
        socialAdapter.setItems(items);
        socialBox.setVisibility(View.VISIBLE);
        // 没有头像时隐藏横滑区。
        socialAvatars.setVisibility(socialAdapter.items.isEmpty() ? View.GONE : View.VISIBLE);
        // The first notice is treated as the latest one.
        Notice latest = items.get(0);
        if (interactionDesc != null) {
            // Newlines are flattened so the summary stays on one line.
            interactionDesc.setText(latest.descText().replace('\n', ' ').trim());
        }
        if (interactionTime != null) {
            // null 显示为空串；有未读角标时隐藏时间。
            String time = latest.timeText();
            interactionTime.setText(time == null ? "" : time);
            // This reads the badge as set by the unread-count reply. If that reply arrives later,
            // applyInteractionBadge hides the time again, so either order ends up the same.
            boolean hasUnread = interactionBadge != null && interactionBadge.getVisibility() == View.VISIBLE;
            interactionTime.setVisibility(time == null || time.isEmpty() || hasUnread
                    ? View.GONE : View.VISIBLE);
        }
    }

    /** 更新某个用户的在线状态；只在该用户属于当前会话列表且状态有变化时刷新。 */
    public void applyPresence(JSONObject object) {
        if (object == null || adapter == null) {
            return;
        }
        long userId = object.optLong("user_id", 0L);
        Object raw = object.opt("online");
        boolean online;
        // Accepts a boolean, a number (any non-zero value means online) or the strings "true", "1"
        // or "online" (case-insensitive for the words). A missing value or JSON null becomes
        // "null" and means offline.
        if (raw instanceof Boolean) {
            online = (Boolean) raw;
        } else if (raw instanceof Number) {
            online = ((Number) raw).intValue() != 0;
        } else {
            String text = String.valueOf(raw);
            online = "true".equalsIgnoreCase(text) || "1".equals(text) || "online".equalsIgnoreCase(text);
        }
        List<DmConversation> rows = adapter.conversations;
        // Messages with a missing or non-positive user_id are ignored.
        if (userId <= 0L) {
            return;
        }
        boolean found = false;
        for (DmConversation item : rows) {
            if (item.peerId == userId) {
                found = true;
                break;
            }
        }
        if (!found) {
            return;
        }
        if (adapter.presence == null) {
            adapter.presence = new DmPresence();
        }
        // Skip the redraw when this user's state is already known and unchanged.
        if (adapter.presence.known(userId) && adapter.presence.isOnline(userId) == online) {
            return;
        }
        adapter.presence.put(userId, online);
        // The whole list is rebound rather than locating the matching row.
        adapter.notifyItemRangeChanged(0, rows.size());
    }

    public void updateSubtitle() {
        if (subtitle == null || adapter == null) {
            return;
        }
        int total = 0;
        for (DmConversation item : (List<DmConversation>) adapter.conversations) {
            // Negative counts are ignored: unread counts 3, -1 and 2 give 5.
            total += Math.max(0, item.unread);
        }
        if (total > 0) {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(total + " 条未读");
        } else {
            subtitle.setVisibility(View.GONE);
        }
    }

    public void open(DmConversation c) {
        if (getContext() == null) {
            return;
        }
        Intent intent = new Intent(getContext(), DmChatActivity.class);
        intent.putExtra("conversation_id", c.id);
        intent.putExtra("title", c.title());
        intent.putExtra("peer_id", c.peerId);
        intent.putExtra("peer_avatar", c.peerAvatar);
        startActivity(intent);
    }

    public void openNotices() {
        if (getContext() == null) {
            return;
        }
        if (!ensureLogin()) {
            return;
        }
        startActivity(new Intent(getContext(), NoticeActivity.class));
    }

    public void openUser(Notice notice) {
        Context ctx = getContext();
        // Notices with no valid sender do not open a profile.
        if (ctx == null || notice == null || notice.senderId <= 0) {
            return;
        }
        Intent intent = new Intent(ctx, UserProfileActivity.class);
        intent.putExtra("user_id", notice.senderId);
        startActivity(intent);
    }

    public void setState(DmConversation c, boolean pinned, boolean muted) {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        ApiClient client = ApiClientFactory.getClient(ctx);
        String url = ViewUtils.appendLongAndString(new StringBuilder("dm/conversations/"), c.id, "/state");
        JSONObject body = JsonUtils.buildStateJson("pinned", pinned, "muted", muted);
        client.request("PUT", url, body, new ApiResponseHandler((byte) 22), new ConversationUpdateHandler(this, c, (byte) 0));
    }

    public void confirmDelete(DmConversation c) {
        if (getContext() == null) {
            return;
        }
        AppUpdateHelper.showConfirmSheet(
                requireContext(),
                "删除对话",
                "只会从你这边删除，对方仍能看到这个会话。\n删除后如再收到对方消息，会话会重新出现。",
                "删除",
                true,
                new MultiActionListener2(this, c, (byte) 18)
        );
    }

    public void deleteConversation(DmConversation c) {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        ApiClient client = ApiClientFactory.getClient(ctx);
        String url = "dm/conversations/" + c.id;
        client.request("DELETE", url, null, new ApiResponseHandler((byte) 24), new ConversationUpdateHandler(this, c, (byte) 1));
    }

    public boolean ensureLogin() {
        Context ctx = getContext();
        if (ctx == null) {
            return false;
        }
        if (SessionManager.getInstance(ctx).isLoggedIn()) {
            return true;
        }
        startActivity(new Intent(ctx, LoginActivity.class));
        return false;
    }

    public void toLogin() {
        if (getContext() == null) {
            return;
        }
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    public void toast(String message) {
        TipBar.show(getContext(), message);
    }

    /**
     * 会话操作菜单：置顶、免打扰、删除。
     * 深色小浮层，带一个指向触发点的小三角箭头。
     */
    public void showConversationMenu(DmConversation conversation, View anchor) {
        if (!isAdded() || conversation == null || anchor == null) return;
        // Only one menu is open at a time; any previous one is closed first.
        dismissMenu();

        String[] labels = {
                conversation.pinned ? "取消置顶" : "置顶",
                conversation.muted ? "取消免打扰" : "免打扰",
                "删除对话"
        };
        // Must stay in the same order as labels. Each row's listener gets index i and runs
        // actions[i].
        Runnable[] actions = {
                new MenuItemRunnable(this, conversation, (byte) 1),
                new MenuItemRunnable(this, conversation, (byte) 2),
                new MenuItemRunnable(this, conversation, (byte) 0)
        };

        android.content.Context ctx = requireContext();
        View content = LayoutInflater.from(ctx).inflate(R.layout.popup_msg_menu, null, false);
        ViewGroup box = content.findViewById(R.id.menu_box);
        for (int i = 0; i < labels.length; i++) {
            TextView item = new TextView(ctx);
            item.setText(labels[i]);
            item.setTextSize(14);
            // The red colour is chosen by comparing label text, so renaming the delete label also
            // changes its colour.
            item.setTextColor("删除对话".equals(labels[i]) ? 0xFFFF6B6B : 0xFFFFFFFF);
            item.setGravity(Gravity.CENTER);
            item.setPadding(dp(16), dp(10), dp(16), dp(10));
            item.setOnClickListener(new TagSuggestClickListener(this, actions, i, (byte) 6));
            AnimationUtil.applyPressFeedback(item);
            box.addView(item);
            // Dividers go only between items: three labels give two dividers.
            if (i < labels.length - 1) {
                View divider = new View(ctx);
                divider.setBackgroundColor(0x33FFFFFF);
                LinearLayout.LayoutParams divLp = new LinearLayout.LayoutParams(dp(1), dp(18));
                box.addView(divider, divLp);
            }
        }

        // A non-focusable popup does not take the back key. dismissMenu in onPause, on hide and in
        // onDestroyView closes it instead.
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background must be set for outside touches to close the popup; a transparent one keeps
        // the custom look.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.Anim_Popup);
        popup.setTouchInterceptor(new PopupTouchListener(popup, (byte) 1));
        popup.setOnDismissListener(new DismissHandler(this, (byte) 1));
        menuPopup = popup;

        // The content has not been laid out yet, so it is measured unconstrained here; the
        // placement below depends on its real width and height.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popH = content.getMeasuredHeight();
        int popW = content.getMeasuredWidth();
        View arrowTop = content.findViewById(R.id.arrow_top);
        View arrowBot = content.findViewById(R.id.arrow_bottom);

        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int gap = dp(4);
        // The menu opens above the anchor only if that still leaves more than 56dp above its top
        // edge; otherwise it opens below. With density 2, an anchor at y=300 and popH=80: 300 - 80
        // - 8 = 212 > 112, so it goes above at y=212. The arrow shown is the one on the side
        // facing the anchor.
        boolean above = loc[1] - popH - gap > dp(56);
        arrowTop.setVisibility(above ? View.GONE : View.VISIBLE);
        arrowBot.setVisibility(above ? View.VISIBLE : View.GONE);

        // Centre the menu on the anchor, then clamp it to 8dp from each screen edge. With width
        // 1080, popW 400 and density 2, maxX is 664; an anchor at x=900 with width 100 gives 750,
        // which is clamped to 664. If the menu is wider than the screen, maxX is below minX and
        // maxX wins.
        int x = loc[0] + (anchor.getWidth() - popW) / 2;
        int minX = dp(8);
        int maxX = getResources().getDisplayMetrics().widthPixels - popW - dp(8);
        x = Math.min(Math.max(x, minX), maxX);
        int y = above ? loc[1] - popH - gap : loc[1] + anchor.getHeight() + gap;
        try {
            // Math.max keeps the top edge on screen. Any failure to show is logged instead of
            // thrown.
            popup.showAtLocation(anchor.getRootView(), Gravity.NO_GRAVITY, x, Math.max(0, y));
        } catch (Throwable ex) {
            ErrorLogger.logError(ex);
        }
    }

    public void dismissMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
    }

    /**
     * Rounded to whole pixels: at density 2.75, dp(4) is 11 and dp(18) is 50 (49.5 rounded).
     */
    public int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    /** 返回键：关闭宿主 Activity。 */
    public void finishHostActivity(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** 菜单：切换置顶。 */
    public void togglePinnedState(DmConversation item) {
        // The PUT body carries both flags, so the unchanged one is sent as it is.
        setState(item, !item.pinned, item.muted);
    }

    /** 菜单：切换免打扰。 */
    public void toggleMutedState(DmConversation item) {
        setState(item, item.pinned, !item.muted);
    }

    /** 菜单：删除前确认。 */
    public void onDeleteClicked(DmConversation item) {
        confirmDelete(item);
    }

    /** 更多菜单每项的执行器：先 dismiss，再跑动作。 */
    public void runMenuAction(Runnable[] actions, int which, View v) {
        // Close the menu before running the action, so a confirm sheet opened by the action does
        // not appear under it.
        dismissMenu();
        actions[which].run();
    }

    /** 菜单外部触摸时关闭浮层。 */
    public static boolean onMenuTouch(PopupWindow popup, View v, MotionEvent event) {
        // ACTION_OUTSIDE arrives because the popup is outside-touchable. Returning true consumes
        // that touch.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    /** 菜单关闭后清掉引用。 */
    public void clearMenuPopup() {
        menuPopup = null;
    }

    /** 空态点击：执行传入的动作。 */
    public static void runEmptyAction(Runnable action, View v) {
        if (action != null) {
            action.run();
        }
    }

    /** 删除确认：执行真正删除。 */
    public void deleteConversationConfirmed(DmConversation item) {
        deleteConversation(item);
    }

    /**
     * The response body is ignored; reaching here counts as success.
     */
    public static Boolean deleteResult(Object response) {
        return Boolean.TRUE;
    }

    public static List<DmConversation> parseConversations(Object response) {
        JSONArray array = JsonUtils.asArray(response);
        List<DmConversation> result = new ArrayList<>();
        // Entries that are not JSON objects are skipped: [{...}, null, 5] yields one conversation.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                result.add(DmConversation.from(object));
            }
        }
        return result;
    }

    public static List<Notice> parseNotices(Object response) {
        JSONArray array = JsonUtils.asArray(response);
        List<Notice> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                result.add(Notice.from(object));
            }
        }
        return result;
    }

    public static Integer parseUnreadCount(Object response) {
        // A missing unread_count is read as 0.
        return JsonUtils.asObject(response).optInt("unread_count", 0);
    }

    public static JSONObject parseStateResult(Object response) {
        return JsonUtils.asObject(response);
    }

    // Static entry points for the dispatch classes in package unnamed.

    public static void clearMenuPopup(DmFragment f) {
        f.clearMenuPopup();
    }

    public static void toast2(DmFragment f, String message) {
        f.toast(message);
    }

    public static ConversationAdapter getAdapter(DmFragment f) {
        return f.adapter;
    }

    public static void showEmptyInfo2(DmFragment f) {
        f.showNoConversations();
    }

    public static void hideEmpty2(DmFragment f) {
        f.hideEmpty();
    }

    public static void updateSubtitle2(DmFragment f) {
        f.updateSubtitle();
    }

    public static void reloadList(DmFragment f) {
        f.load();
    }

    public static void load2(DmFragment f) {
        f.load();
    }

    public static void loadNoticeUnread2(DmFragment f) {
        f.loadNoticeUnread();
    }

    public static void applyPresence2(DmFragment f, JSONObject object) {
        f.applyPresence(object);
    }

    public static void toLogin2(DmFragment f) {
        f.toLogin();
    }

    public static void retryLoad2(DmFragment f) {
        f.retryLoad();
    }

    public static void openConversation(DmFragment f, DmConversation c) {
        f.open(c);
    }

    public static void deleteConversationConfirmed2(DmFragment f, DmConversation c) {
        f.deleteConversationConfirmed(c);
    }

    public static void openNotice(DmFragment f, Notice notice) {
        f.openUser(notice);
    }

    public static void showConversationMenu2(DmFragment f, DmConversation c, View anchor) {
        f.showConversationMenu(c, anchor);
    }

    public static JSONObject asJsonObject(Object response) {
        return parseStateResult(response);
    }

    public static Boolean alwaysTrue(Object response) {
        return deleteResult(response);
    }
}

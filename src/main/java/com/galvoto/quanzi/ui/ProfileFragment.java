/*
 * Shows the user's profile card as a RecyclerView header that scrolls with grouped entry rows, and
 * routes taps on the card and rows to other screens. onCreateView inflates the header, binds its
 * views, hands it to ProfileAdapter and submits the first groups. onResume then refreshes the card
 * from SessionManager and rebuilds the groups. When logged in, refresh fills cached values at
 * once, then fires two GET requests whose callbacks overwrite the counts and check-in bar and
 * store mutualCount. Row taps arrive in onOpen, which dispatches on the row's display name; logout
 * passes a youth-mode gate, a confirm sheet and a cache clear before the card and rows are
 * rebuilt.
 */
package com.galvoto.quanzi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Shop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.OpenCallback;
import unnamed.SectionGroup;
import unnamed.ProfileAdapter;
import unnamed.InsetsHelper;
import unnamed.ResourceUtils;
import unnamed.SessionManager;
import unnamed.YouthModeManager;
import unnamed.HttpClient;
import unnamed.AvatarLoader;
import unnamed.AppUpdateHelper;
import unnamed.ViewUtils2;
import unnamed.JsonUtils;
import unnamed.ChannelInfo;
import unnamed.TipBar;

/**
 * 我的页：
 *   - 个人卡（头像、昵称、VIP 徽章、帖子/关注/粉丝/积分、签到条）作为 RecyclerView 的 header，随列表滚动
 *   - 滚动区：我的内容、福利、服务、其他 等分组入口
 */
public class ProfileFragment extends Fragment implements OpenCallback {

    /**
     * Group titles passed to SectionGroup; SEC_OTHER titles both the lone logged-out group and the
     * last logged-in group.
     */
    private static final String SEC_CONTENT = "我的内容";
    private static final String SEC_BENEFIT = "福利";
    private static final String SEC_SERVICE = "服务";
    private static final String SEC_OTHER = "其他";

    /**
     * Header views are bound only in onCreateView, so refresh, the request callbacks and the
     * static getters all rely on it having run first; before that they are null.
     */
    private ImageView avatar;
    private TextView nickname, subtitle, vipBadge;
    private TextView countPost, countFollowing, countFollower, countPoints;
    private TextView checkinTitle, checkinDesc, btnCheckin;

    /**
     * Holds both the header view and the entry groups; submitEntries replaces its groups list
     * wholesale and calls refreshItems each time.
     */
    private ProfileAdapter adapter;
    /** 互关好友数。 */
    private int mutualCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_profile, container, false);

        RecyclerView recycler = root.findViewById(R.id.recycler);

        // 把 ProfileHeader 塞进 RecyclerView 成为 header —— 它会和列表一起滚动
        View header = inflater.inflate(R.layout.header_profile, null, false);
        InsetsHelper.applyWindowInsets(header);
        // 让 status_spacer 这块色带独立撑到 status bar 高度
        View sb = header.findViewById(R.id.status_spacer);
        // The spacer is optional in the layout; without it neither the initial height nor the
        // insets listener is set up.
        if (sb != null) {
            // Gives the band a height from the platform status_bar_height dimension (or 24dp) so
            // it is sized before the first insets dispatch arrives.
            setSpacerHeight(sb, statusBarPx(requireContext()));
            // 按 insets 中真实的系统栏顶部高度更新色带高度
            androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
                // The listener sits on root, so the header does not need to be attached yet for
                // the spacer to receive the system bars' top inset.
                androidx.core.graphics.Insets sysBars =
                        insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars());
                // A top inset of 0 keeps the earlier height instead of collapsing the band.
                if (sysBars.top > 0) setSpacerHeight(sb, sysBars.top);
                // Insets are handed back as received, not consumed.
                return insets;
            });
            // Forces a fresh dispatch so the listener runs even if insets were already delivered
            // before it was installed.
            androidx.core.view.ViewCompat.requestApplyInsets(root);
        }
        avatar = header.findViewById(R.id.avatar);
        nickname = header.findViewById(R.id.nickname);
        subtitle = header.findViewById(R.id.subtitle);
        vipBadge = header.findViewById(R.id.vip_badge);
        countPost = header.findViewById(R.id.count_post);
        countFollowing = header.findViewById(R.id.count_following);
        countFollower = header.findViewById(R.id.count_follower);
        countPoints = header.findViewById(R.id.count_points);
        checkinTitle = header.findViewById(R.id.checkin_title);
        checkinDesc = header.findViewById(R.id.checkin_desc);
        btnCheckin = header.findViewById(R.id.btn_checkin);

        // 点击交互 —— 个人卡点头像/昵称 → 编辑资料；今日签到条点了进签到流程；三栏点进对应列表
        avatar.setOnClickListener(this::profileClicked);
        nickname.setOnClickListener(this::profileClicked);
        // The whole check-in bar takes the tap, not just btnCheckin, and goes through the login
        // check in checkinClicked.
        header.findViewById(R.id.checkin_bar).setOnClickListener(this::checkinClicked);
        header.findViewById(R.id.stat_post).setOnClickListener(this::myPostsClicked);
        header.findViewById(R.id.stat_following).setOnClickListener(this::followingClicked);
        header.findViewById(R.id.stat_follower).setOnClickListener(this::followerClicked);

        adapter = new ProfileAdapter(requireContext(), this);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        ResourceUtils.configureList(recycler, true, true);
        // Puts the header into the adapter and rebuilds its items; the identity check skips the
        // rebuild when this same header is already set.
        if (adapter.headerView != header) {
            adapter.headerView = header;
            adapter.refreshItems();
        }

        // Fills the list at creation; onResume submits again, so on first show the groups are
        // built twice.
        submitEntries();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume lets the card and rows pick up a login, logout or profile change
        // made while another screen was in front.
        refresh();
        submitEntries();
    }

    // ==================== Header refresh ====================

    private void refresh() {
        // A detached fragment has no context, so nothing is touched.
        if (getContext() == null) return;
        SessionManager session = SessionManager.getInstance(getContext());
        SharedPreferences prefs = session.prefs;
        boolean logged = session.isLoggedIn();
        // Logged-out path resets every header field to placeholders and returns before any network
        // request is made.
        if (!logged) {
            AvatarLoader.load(avatar, "");
            nickname.setText("点击登录");
            subtitle.setText("登录后参与发帖、评论、签到");
            vipBadge.setVisibility(View.GONE);
            countPost.setText("0"); countFollowing.setText("0"); countFollower.setText("0"); countPoints.setText("0");
            checkinTitle.setText("每日签到");
            checkinDesc.setText("登录后可签到领积分");
            btnCheckin.setText("去登录");
            btnCheckin.setBackgroundResource(R.drawable.bg_btn_brand);
            btnCheckin.setTextColor(ResourceUtils.getColor(getContext(), R.color.btn_primary_text));
            return;
        }
        String nick = prefs.getString("nickname", "");
        // Fallback when no nickname is stored: user id 42 gives "用户42".
        if (nick.isEmpty()) nick = "用户" + session.getUserId();
        AvatarLoader.load(avatar, prefs.getString("avatar", ""));
        nickname.setText(nick);
        subtitle.setText("ID：" + session.getUserId());
        // The badge shows only for level above 0; its text is set either way, e.g. level 0 still
        // writes "VIP0" into the hidden view.
        vipBadge.setVisibility(session.getVipLevel() > 0 ? View.VISIBLE : View.GONE);
        vipBadge.setText("VIP" + session.getVipLevel());
        // Points come only from the session; neither request below updates countPoints.
        countPoints.setText(String.valueOf(session.getPoints()));
        // The two requests run independently, each with its own client; they write to separate
        // views, so their completion order does not matter.
        loadProfile(session);
        loadCheckin();
    }

    private void loadProfile(SessionManager session) {
        ApiClient client = ApiClientFactory.create(getContext());
        ((HttpClient) client).request("GET", "users/me", null, obj -> JsonUtils.asObject(obj), data -> {
            // The response can land after the fragment is detached; isAdded stops writes to views
            // of a dead screen.
            if (data == null || !isAdded()) return;
            // optInt yields 0 for a missing or non-numeric key, so a partial response shows zeros.
            int post = data.optInt("post_count");
            int fol = data.optInt("following_count");
            int fans = data.optInt("follower_count");
            // The mutual count is nested under "counts": {"counts":{"mutual_count":3}} stores 3,
            // while a missing object or key stores 0.
            mutualCount = data.optJSONObject("counts") != null
                    ? data.optJSONObject("counts").optInt("mutual_count", 0) : 0;
            countPost.setText(String.valueOf(post));
            countFollowing.setText(String.valueOf(fol));
            countFollower.setText(String.valueOf(fans));
        });
    }

    private void loadCheckin() {
        ApiClient client = ApiClientFactory.create(getContext());
        ((HttpClient) client).request("GET", "checkin/status", null,
                data -> JsonUtils.asObject(data),
                data -> {
                    if (data == null || !isAdded()) return;
                    // Either flag counts as done: {"today_checked":true} with no "checked" key
                    // still takes the done branch.
                    boolean done = data.optBoolean("checked") || data.optBoolean("today_checked");
                    if (done) {
                        checkinTitle.setText("今日已签到");
                        // A missing continuous_days shows "连续签到 0 天".
                        checkinDesc.setText("连续签到 " + data.optInt("continuous_days", 0) + " 天");
                        btnCheckin.setText("已签到");
                        btnCheckin.setBackgroundResource(R.drawable.header_card_gray);
                        btnCheckin.setTextColor(getResources().getColor(R.color.text_secondary));
                    } else {
                        // Both branches set every field, since the views may still show the other
                        // state from an earlier refresh.
                        checkinTitle.setText("每日签到");
                        checkinDesc.setText("今日签到可领积分");
                        btnCheckin.setText("去签到");
                        btnCheckin.setBackgroundResource(R.drawable.bg_btn_brand);
                        btnCheckin.setTextColor(getResources().getColor(R.color.btn_primary_text));
                    }
                });
    }

    // ==================== Content entries ====================

    private void submitEntries() {
        // adapter is null before onCreateView and the context is null after detach; either case
        // skips the rebuild.
        if (adapter == null || getContext() == null) return;
        boolean logged = SessionManager.getInstance(getContext()).isLoggedIn();
        List<SectionGroup> all = new ArrayList<>();
        // Logged out, the list holds only the Settings row under "其他".
        if (!logged) {
            // 未登录：只显示"其他"
            SectionGroup g = new SectionGroup(SEC_OTHER);
            g.showTitle = true;
            g.add(entry(R.drawable.ic_settings, "设置", "资料 / 密码 / 注销", R.color.text_secondary));
            all.add(g);
            adapter.groups = all;
            adapter.refreshItems();
            return;
        }

        // Feature flags are read on each submit, so a changed flag takes effect on the next
        // resume.
        boolean showConfession = ViewUtils2.isEnabled(requireContext(), "confession");
        boolean showCarpool = ViewUtils2.isEnabled(requireContext(), "carpool");
        boolean showMarket = ViewUtils2.isEnabled(requireContext(), "market");
        boolean showShop = ViewUtils2.isEnabled(requireContext(), "shop");
        boolean showTask = ViewUtils2.isEnabled(requireContext(), "task");

        // 我的内容
        SectionGroup content = new SectionGroup(SEC_CONTENT);
        content.showTitle = true;
        content.divider = true;
        // Row names here double as the keys switched on in onOpen; renaming a row needs the
        // matching case renamed too.
        content.add(entry(R.drawable.ic_doc_line, "我的帖子", "",
                R.color.tone_teal));
        content.add(entry(R.drawable.ic_comment, "我的评论", "",
                R.color.tone_teal));
        // Gated by the confession flag; the carpool, market, shop and task rows below follow their
        // own flags the same way.
        content.addIf(showConfession, entry(R.drawable.ic_like, "我的表白", "",
                R.color.tone_pink));
        content.addIf(showCarpool, entry(R.drawable.ic_car, "我的行程", "",
                R.color.tone_indigo));
        content.add(entry(R.drawable.ic_bookmark, "我的收藏", "",
                R.color.tone_amber));
        content.add(entry(R.drawable.ic_like, "我赞过的", "",
                R.color.tone_amber));
        content.add(entry(R.drawable.ic_user_add, "互关好友", "",
                R.color.tone_teal));
        content.addIf(showMarket, entry(R.drawable.ic_bag_line, "我的二手", "",
                R.color.tone_amber));
        // Orders and shop rows share the shop flag, so they appear or disappear together.
        content.addIf(showShop, entry(R.drawable.ic_bag, "我的订单", "",
                R.color.tone_amber));
        content.addIf(showShop, entry(R.drawable.ic_nav_board, "我的店铺", "",
                R.color.tone_teal));
        content.add(entry(R.drawable.ic_dating, "相亲交友", "",
                R.color.tone_violet));
        content.add(entry(R.drawable.ic_trophy_line, "我的成就", "",
                R.color.tone_amber));
        content.add(entry(R.drawable.ic_refresh, "浏览历史", "",
                R.color.tone_teal));
        content.add(entry(R.drawable.ic_checklist, "我的版主申请", "",
                R.color.tone_indigo));
        content.add(entry(R.drawable.ic_flag, "我的举报", "",
                R.color.tone_teal));
        all.add(content);

        // 福利
        SectionGroup benefit = new SectionGroup(SEC_BENEFIT);
        benefit.divider = true;
        benefit.showTitle = true;
        benefit.add(entry(R.drawable.ic_user_add, "邀请好友", "",
                R.color.tone_amber));
        benefit.add(entry(R.drawable.ic_ticket, "卡密兑换", "",
                R.color.tone_amber));
        all.add(benefit);

        // 服务
        SectionGroup service = new SectionGroup(SEC_SERVICE);
        service.divider = true;
        service.showTitle = true;
        service.addIf(showTask, entry(R.drawable.ic_checklist, "任务中心", "",
                R.color.tone_indigo));
        service.add(entry(R.drawable.ic_crown, "会员中心", "",
                R.color.tone_amber));
        service.add(entry(R.drawable.ic_mail, "在线客服", "",
                R.color.tone_indigo));
        all.add(service);

        // 其他
        SectionGroup other = new SectionGroup(SEC_OTHER);
        other.divider = true;
        other.showTitle = true;
        other.add(entry(R.drawable.ic_settings, "设置", "",
                R.color.text_secondary));
        // Logout is built directly with its last constructor flag true, unlike entry() rows, and
        // gets no accent stored in count.
        other.add(new ChannelInfo(R.drawable.ic_logout, "退出登录", "",
                true, true));
        all.add(other);

        adapter.groups = all;
        adapter.refreshItems();
    }

    /**
     * Every row built here passes false as the last constructor flag.
     */
    private ChannelInfo entry(int iconRes, String name, String desc, int accentColor) {
        ChannelInfo ch = new ChannelInfo(iconRes, name, desc, true, false);
        // count carries a color resource id such as R.color.tone_teal, so whatever reads count for
        // these rows gets that id, not a number of items.
        ch.count = accentColor; // reuse `count` field as accent color
        return ch;
    }

    // ==================== OpenCallback ====================

    @Override
    public void onOpen(ChannelInfo item) {
        if (getContext() == null) return;
        // Names with no case, such as a future row added in submitEntries alone, fall through and
        // do nothing.
        switch (item.name) {
            case "我的帖子":
                openMyPosts();
                break;
            case "我的二手":
                // Most branches go through ensureLogin, which opens the login screen and returns
                // false when logged out.
                if (ensureLogin())
                    startActivity(new Intent(getContext(), MyProductsActivity.class));
                break;
            case "我的订单":
                if (ensureLogin()) {
                    Context ctx = getContext();
                    if (ctx != null) {
                        Intent intent = new Intent(ctx, ShopOrderListActivity.class);
                        // 非 Activity Context 启动需补 FLAG_ACTIVITY_NEW_TASK
                        if (!(ctx instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        ctx.startActivity(intent);
                    }
                }
                break;
            case "我的店铺":
                if (ensureLogin())
                    openMyShop();
                break;
            case "我的收藏":
                if (ensureLogin())
                    startActivity(new Intent(getContext(), FavoritesActivity.class));
                break;
            case "邀请好友":
                if (ensureLogin())
                    startActivity(new Intent(getContext(), InviteActivity.class));
                break;
            case "任务中心":
                if (ensureLogin())
                    startActivity(new Intent(getContext(), TasksActivity.class));
                break;
            case "会员中心":
                // Member center and Settings open without a login check.
                startActivity(new Intent(getContext(), VipActivity.class));
                break;
            case "卡密兑换":
                if (ensureLogin())
                    startActivity(new Intent(getContext(), CardRedeemActivity.class));
                break;
            case "设置":
                startActivity(new Intent(getContext(), SettingsActivity.class));
                break;
            case "退出登录":
                // Logout does its own login check inside confirmLogout.
                confirmLogout();
                break;
            case "我的评论":
                if (ensureLogin()) {
                    Context ctx = getContext();
                    if (ctx != null) {
                        Intent intent = new Intent(ctx, MineListActivity.class);
                        // Comments, confessions and history all open MineListActivity and differ
                        // only in the "mode" extra.
                        intent.putExtra("mode", "comments");
                        ctx.startActivity(intent);
                    }
                }
                break;
            case "我赞过的":
                if (ensureLogin())
                    startActivity(new Intent(getContext(), LikesActivity.class));
                break;
            case "我的成就":
                if (ensureLogin())
                    startActivity(new Intent(getContext(), AchievementsActivity.class));
                break;
            case "我的表白":
                if (ensureLogin()) {
                    Context ctx = getContext();
                    if (ctx != null) {
                        Intent intent = new Intent(ctx, MineListActivity.class);
                        intent.putExtra("mode", "confessions");
                        ctx.startActivity(intent);
                    }
                }
                break;
            case "我的行程":
                if (ensureLogin()) {
                    Context ctx = getContext();
                    if (ctx != null)
                        ctx.startActivity(new Intent(ctx, CarpoolMineActivity.class));
                }
                break;
            case "在线客服":
                if (ensureLogin())
                    startActivity(new Intent(getContext(), CsListActivity.class));
                break;
            case "浏览历史":
                if (ensureLogin()) {
                    Context ctx = getContext();
                    if (ctx != null) {
                        Intent intent = new Intent(ctx, MineListActivity.class);
                        intent.putExtra("mode", "history");
                        ctx.startActivity(intent);
                    }
                }
                break;
            case "互关好友":
                if (ensureLogin()) {
                    Context ctx = getContext();
                    // mutualCount is whatever the last users/me response stored; it stays 0 until
                    // that response arrives.
                    int count = mutualCount;
                    if (ctx != null) {
                        Intent it = new Intent(ctx, UserListActivity.class);
                        it.putExtra("mode", "friends");
                        it.putExtra("count", count);
                        ctx.startActivity(it);
                    }
                }
                break;
            case "相亲交友":
                if (ensureLogin())
                    startActivity(new Intent(getContext(), DatingListActivity.class));
                break;
            case "我的版主申请":
                if (ensureLogin()) {
                    Context ctx = getContext();
                    if (ctx != null) {
                        // Moderator applications and reports share MyRecordsActivity, told apart
                        // by "mode".
                        Intent intent = new Intent(ctx, MyRecordsActivity.class);
                        intent.putExtra("mode", "applications");
                        ctx.startActivity(intent);
                    }
                }
                break;
            case "我的举报":
                if (ensureLogin()) {
                    Context ctx = getContext();
                    if (ctx != null) {
                        Intent intent = new Intent(ctx, MyRecordsActivity.class);
                        intent.putExtra("mode", "reports");
                        ctx.startActivity(intent);
                    }
                }
                break;
        }
    }

    // ==================== Click handlers ====================

    private void profileClicked(View v) {
        if (getContext() == null) return;
        // Logged in opens profile editing; logged out opens login instead of editing.
        if (SessionManager.getInstance(getContext()).isLoggedIn())
            startActivity(new Intent(getContext(), EditProfileActivity.class));
        else
            startActivity(new Intent(getContext(), LoginActivity.class));
    }

    private void checkinClicked(View v) {
        if (!ensureLogin()) return;
        startActivity(new Intent(getContext(), CheckinActivity.class));
    }

    private void myPostsClicked(View v) {
        openMyPosts();
    }

    private void followingClicked(View v) {
        if (!ensureLogin()) return;
        SessionManager s = SessionManager.getInstance(getContext());
        // The following stat passes false and the follower stat below passes true to the same list
        // starter, both with the session's user id.
        UserListActivity.startFollowList(getContext(), s.getUserId(), false);
    }

    private void followerClicked(View v) {
        if (!ensureLogin()) return;
        SessionManager s = SessionManager.getInstance(getContext());
        UserListActivity.startFollowList(getContext(), s.getUserId(), true);
    }

    /** 我的帖子：带当前用户 user_id 打开 BoardPostsActivity；未登录先 ensureLogin 拦截。 */
    private void openMyPosts() {
        // Shared by the header's post stat and the "我的帖子" row, so both get the same login check
        // and extras.
        if (!ensureLogin()) return;
        SessionManager s = SessionManager.getInstance(getContext());
        Intent it = new Intent(getContext(), BoardPostsActivity.class);
        it.putExtra("user_id", s.getUserId());
        it.putExtra("title", "我的帖子");
        startActivity(it);
    }

    /** 我的店铺：GET shops/mine，结果解析为店铺列表。 */
    private void openMyShop() {
        // Parsing and result handling are both handed to objects from package unnamed; the
        // callback is given this fragment.
        ApiClient client = ApiClientFactory.create(getContext());
        ((HttpClient) client).request("GET", "shops/mine", null,
                new unnamed.ModelParserDispatch((byte) 11), new unnamed.ProfileCallback(this, (byte) 0));
    }

    /**
     * Items that are not JSON objects are skipped: [{...}, 5] yields a one-element list.
     */
    public static List<Shop> parseShops(Object data) {
        JSONArray array = JsonUtils.asArray(data);
        List<Shop> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(Shop.from(object));
            }
        }
        return list;
    }

    /**
     * A null or empty list shows a tip and opens shop creation; otherwise only the first shop's id
     * is passed on.
     */
    private void onShopsLoaded(List<Shop> shops) {
        if (!isAdded() || getContext() == null) return;
        if (shops == null || shops.isEmpty()) {
            toast("你还不是商户，请先入驻");
            openShopApply();
        } else {
            startActivity(new Intent(getContext(), ShopDetailActivity.class).putExtra("shop_id", shops.get(0).id));
        }
    }

    private void openShopApply() {
        if (getContext() == null) return;
        startActivity(new Intent(getContext(), CreateShopActivity.class));
    }

    private void toast(String s) {
        TipBar.showTip(getContext(), s);
    }

    /**
     * Has a side effect: when logged out it starts LoginActivity, so callers only need to return
     * on false.
     */
    private boolean ensureLogin() {
        if (getContext() == null) return false;
        if (!SessionManager.getInstance(getContext()).isLoggedIn()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return false;
        }
        return true;
    }

    private void confirmLogout() {
        if (getContext() == null) return;
        // Logged out, the login screen opens instead of a confirm.
        if (!SessionManager.getInstance(getContext()).isLoggedIn()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        // doLogout is handed to the youth-mode manager as the action for "退出登录" rather than called
        // directly.
        YouthModeManager.runIfAllowed(getContext(), "退出登录", this::doLogout);
    }

    /** 弹确认框，确认后清除登录态。 */
    private void doLogout() {
        if (getContext() == null) return;
        // clearSession runs as the confirm action of the sheet.
        AppUpdateHelper.showConfirmSheet(getContext(),
                "退出登录", "确定要退出当前账号吗？", "退出", true, this::clearSession);
    }

    private void clearSession() {
        if (getContext() == null) return;
        // Uses the application context for the clear; the callback rechecks isAdded since it may
        // complete after the fragment has gone.
        ResourceUtils.clearCache(getContext().getApplicationContext(), () -> {
            if (!isAdded() || getContext() == null) return;
            // Re-reading the session and rebuilding the rows switches the card and list to
            // whatever login state remains after the clear.
            refresh();
            submitEntries();
            toast("已退出登录");
        });
    }

    // ==================== Helpers ====================

    /** 状态栏高度（像素）；取不到时按 24dp 估算。 */
    private static int statusBarPx(Context ctx) {
        // getIdentifier returns 0 when the platform dimension is missing, which skips straight to
        // the estimate.
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int v = ctx.getResources().getDimensionPixelSize(id);
            if (v > 0) return v;
        }
        // The estimate scales 24dp by density: at 2.75 it gives Math.round(66.0) = 66 px.
        return Math.round(24f * ctx.getResources().getDisplayMetrics().density);
    }

    private static void setSpacerHeight(View spacer, int px) {
        android.view.ViewGroup.LayoutParams lp = spacer.getLayoutParams();
        // Unchanged heights skip setLayoutParams and its relayout; a view without layout params is
        // left alone.
        if (lp != null && lp.height != px) {
            lp.height = px;
            spacer.setLayoutParams(lp);
        }
    }

    // Static entry points for the dispatch classes in package unnamed.

    public static void clearSession(ProfileFragment f) {
        // Public static entry points like this one give code outside the class access to private
        // members and state.
        f.clearSession();
    }

    /** Insets pass for the status spacer: its height follows the system bars' top inset. */
    public static unnamed.InsetsCompat onApplyInsets(View spacer, View v, unnamed.InsetsCompat insets) {
        // Does the same job as the lambda in onCreateView, reading the system bars' top inset
        // through the InsetsCompat wrapper.
        int top = insets.impl.getInsets(unnamed.InsetsListener.SYSTEM_BARS).top;
        if (top > 0) setSpacerHeight(spacer, top);
        return insets;
    }

    /**
     * Lets an outside callback store the mutual count that the "互关好友" row later passes on.
     */
    public static void setMutualCount(ProfileFragment f, int count) {
        f.mutualCount = count;
    }

    /**
     * These getters return the header views bound in onCreateView, or null before it has run.
     */
    public static ImageView getAvatar(ProfileFragment f) {
        return f.avatar;
    }

    public static TextView getNickname(ProfileFragment f) {
        return f.nickname;
    }

    public static TextView getSubtitle(ProfileFragment f) {
        return f.subtitle;
    }

    public static TextView getVipBadge(ProfileFragment f) {
        return f.vipBadge;
    }

    public static TextView getCountPost(ProfileFragment f) {
        return f.countPost;
    }

    public static TextView getCountFollowing(ProfileFragment f) {
        return f.countFollowing;
    }

    public static TextView getCountFollower(ProfileFragment f) {
        return f.countFollower;
    }

    public static TextView getCountPoints(ProfileFragment f) {
        return f.countPoints;
    }

    public static TextView getCheckinTitle(ProfileFragment f) {
        return f.checkinTitle;
    }

    public static TextView getCheckinDesc(ProfileFragment f) {
        return f.checkinDesc;
    }

    public static TextView getBtnCheckin(ProfileFragment f) {
        return f.btnCheckin;
    }
}

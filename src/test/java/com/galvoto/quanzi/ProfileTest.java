/*
 * Robolectric tests for the profile tab, other users' profiles, follows, blocks, the follow lists,
 * profile editing, feedback, help, history and log out. Each test runs against a fresh stub
 * ApiServer and a newly signed-in user. Tests seed relationships or content straight into the
 * server's records, start an activity, and wait with StartApp.await for screen text, a toast or a
 * request count. They then check both the UI and the server records. The static helpers find views
 * by their visible text and click the nearest ancestor with a listener, idling the main looper
 * after each click so posted UI work has run before the next check.
 */
package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvoto.quanzi.ui.UserListActivity;
import com.galvoto.quanzi.ui.UserProfileActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.ApiServer;
import stubs.ProfileApi;
import stubs.Store;
import unnamed.ForegroundMonitor;
import unnamed.SessionManager;
import unnamed.ToastUtil;

/** The profile tab, other users' profiles, follows and blocks, the follow lists and editing one's profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Created anew for each test in signIn and shut down in stop; tests read its request counts
     * through count and its log through log.
     */
    ApiServer server;
    /**
     * The server's record of the signed-in user; tests add ids to its following set before
     * launching screens and read its fields back after UI actions.
     */
    Store.User me;

    @Before
    public void signIn() throws Exception {
        // The server is started before signing in, because signIn takes it as an argument.
        server = StartApp.serve(false);
        // The session's token is mapped back to the server's user, so me is whatever record the
        // server made for this sign-in.
        me = server.userOf(SessionManager.getInstance(StartApp.signIn(server, "13800008001")).getToken());
    }

    @After
    public void stop() throws Exception {
        // Runs after every test, passing or failing; the monitor is stopped before the server is
        // shut down.
        ForegroundMonitor.stop();
        server.shutdown();
    }

    /** The view showing text (or its nearest clickable parent), or null. */
    static View find(View view, String text) {
        // A view that is INVISIBLE or GONE ends the search of its whole subtree, so hidden text
        // never matches.
        if (view.getVisibility() != View.VISIBLE) return null;
        // The text must match exactly: "拉黑" does not match "已拉黑". The view holding the text is
        // returned itself; climbing to a clickable parent is left to tap.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order, so the first match found wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether a visible text on a's screen contains part. */
    static boolean showsPart(View view, String part) {
        // Same walk as find, but a substring is enough: "修复" matches "已在新版本修复，感谢反馈".
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsPart(((ViewGroup) view).getChildAt(i), part)) return true;
            }
        }
        return false;
    }

    static boolean shows(Activity a, String text) {
        // Only the activity's own window is searched; dialogs have windows of their own and are
        // not searched.
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** Taps the view showing text, or the nearest parent that takes clicks. */
    static void tap(View root, String text) {
        // assertNotNull uses the text as its message, so a missing view fails with the text it was
        // looking for.
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // Clicks the nearest ancestor that has a listener, or the top view if none has one; idling
        // then runs what the click posted before the caller checks state.
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the last view showing text in the latest dialog (a sheet's button comes after its title). */
    static void tapInDialog(String text) {
        // Only the most recently shown dialog is searched.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        // The last match in depth-first order is taken, so when a sheet's title and its button
        // show the same text, the button is tapped.
        View v = last(d.getWindow().getDecorView(), text, null);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * found is threaded through the recursion and each match overwrites it, so the result is the
     * final match in tree order, or the passed-in value (null at the top) when nothing matches.
     */
    static View last(View view, String text, View found) {
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) found = view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found = last(((ViewGroup) view).getChildAt(i), text, found);
        }
        return found;
    }

    /** Taps the row showing text in a list on screen, scrolling the lists row by row until it is laid out. */
    static void tapRow(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        // RecyclerViews only create views for rows near the visible area, so an off-screen row has
        // no view to find until the list is scrolled to it.
        java.util.List<androidx.recyclerview.widget.RecyclerView> lists = new java.util.ArrayList<>();
        collect(root, lists);
        for (androidx.recyclerview.widget.RecyclerView rv : lists) {
            // Checked again before each step: scrolling stops once the text is laid out anywhere
            // on screen or after every position of this list has been tried. A list with no
            // adapter is skipped. For example, with 10 rows, scrolling stops at the first position
            // that brings the target row into layout.
            for (int i = 0; find(root, text) == null && rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
                rv.scrollToPosition(i);
                // The idle lets the scroll's layout pass run before find checks again.
                ShadowLooper.idleMainLooper();
            }
        }
        // If no list brought the text into view, tap fails its assertNotNull with the text as the
        // message.
        tap(root, text);
    }

    static void collect(View view, java.util.List<androidx.recyclerview.widget.RecyclerView> out) {
        // Hidden subtrees are not searched, so only lists on screen are collected, each parent
        // before the lists nested in it.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof androidx.recyclerview.widget.RecyclerView) out.add((androidx.recyclerview.widget.RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Scrolls every list on screen to its end, so its last rows are laid out. */
    static void scrollToEnd(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) view;
            // An empty adapter is skipped, since its last position would be -1. Nothing is idled
            // here, so layout happens on the caller's next idle or poll.
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) scrollToEnd(((ViewGroup) view).getChildAt(i));
        }
    }

    /** StartApp.await that prints the screen's texts and the server's log when it times out. */
    static void await(Activity a, ApiServer server, java.util.function.BooleanSupplier done) throws Exception {
        try {
            StartApp.await(done);
        } catch (AssertionError e) {
            // On a timeout the screen's view tree, the last toast and the server's log are written
            // to stdout.
            StringBuilder out = new StringBuilder("== screen ==\n");
            StartApp.print(a.getWindow().getDecorView(), 0, out);
            System.out.println(out + "== tip: " + ToastUtil.lastMessage + "\n== log ==\n" + String.join("\n", server.log()));
            // The same error is rethrown, so the test still fails with the original message.
            throw e;
        }
    }

    static Intent next(Activity a) {
        // The shadow removes each started intent from its queue, so repeated calls return the
        // started activities one by one; the assertion fails when none is waiting.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    static TextView text(Activity a, int id) {
        // findViewById's generic return is cast to TextView here; an id missing from the layout
        // gives null.
        return a.findViewById(id);
    }

    Intent profileOf(Store.User u) {
        // The profile screen is given the user's server id in the "user_id" extra.
        return new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("user_id", u.id);
    }

    /** MainActivity's last tab shows the signed-in user's counts and check-in state from the server; its stats open the follow lists. */
    @Test
    public void profileTabShowsTheServersCounts() throws Exception {
        // fan and me follow each other in the server's store only, so a "1" for each count on the
        // tab must have come from the server.
        Store.User fan = ProfileApi.addUser(server, "13800008002", "粉丝甲");
        fan.following.add(me.id);
        me.following.add(fan.id);
        Activity main = StartApp.launch(3);
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_me);
        // The view is checked for null first, because it may not be found yet while the tab is
        // still loading.
        StartApp.await(() -> text(main, R.id.count_follower) != null && "1".contentEquals(text(main, R.id.count_follower).getText()));
        assertEquals("1", text(main, R.id.count_following).getText().toString());
        // The nickname expected is the default form, 用户 followed by the user's id.
        assertEquals("用户" + me.id, text(main, R.id.nickname).getText().toString());
        // The check-in button's text is awaited on its own, separately from the counts.
        StartApp.await(() -> "去签到".contentEquals(text(main, R.id.btn_checkin).getText()));
        main.findViewById(R.id.stat_follower).performClick();
        Intent list = next(main);
        assertEquals(UserListActivity.class.getName(), list.getComponent().getClassName());
        // The follower stat opens the list with followers set to true.
        assertTrue(list.getBooleanExtra("followers", false));
    }

    /** Follow and unfollow from a profile: the button and the counts follow the server. */
    @Test
    public void followAndUnfollowAUser() throws Exception {
        Store.User other = ProfileApi.addUser(server, "13800008003", "乙");
        Activity a = StartApp.start(profileOf(other));
        StartApp.await(() -> "乙".contentEquals(text(a, R.id.nickname).getText()));
        assertEquals("关注", text(a, R.id.btn_follow).getText().toString());
        // The label changes only after the server answers, so the test waits for "已关注" before
        // checking the store.
        a.findViewById(R.id.btn_follow).performClick();
        StartApp.await(() -> "已关注".contentEquals(text(a, R.id.btn_follow).getText()));
        assertTrue(me.following.contains(other.id));
        // The other user's follower count now includes me: 0 before, 1 after.
        assertEquals("1", text(a, R.id.count_follower).getText().toString());
        a.findViewById(R.id.btn_follow).performClick();
        StartApp.await(() -> "关注".contentEquals(text(a, R.id.btn_follow).getText()));
        assertFalse(me.following.contains(other.id));
    }

    /** A profile the server does not have shows its message. */
    @Test
    public void unknownUsersProfileShowsTheServersMessage() throws Exception {
        // No user has id 99999, so the server's error message is expected as the toast.
        StartApp.start(new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("user_id", 99999L));
        StartApp.await(() -> "用户不存在".equals(ToastUtil.lastMessage));
    }

    /** Blocking from the "more" sheet removes the follows both ways; the profile then says blocked. */
    @Test
    public void blockAUser() throws Exception {
        Store.User other = ProfileApi.addUser(server, "13800008004", "丙");
        // A mutual follow is seeded, so the button starts as "互相关注".
        other.following.add(me.id);
        me.following.add(other.id);
        Activity a = StartApp.start(profileOf(other));
        StartApp.await(() -> "互相关注".contentEquals(text(a, R.id.btn_follow).getText()));
        a.findViewById(R.id.btn_more).performClick();
        // Two taps with the same text: the first on the "more" sheet, the second in the latest
        // dialog after it; each picks the last "拉黑" in that dialog.
        tapInDialog("拉黑");
        tapInDialog("拉黑");
        StartApp.await(() -> "已拉黑".equals(ToastUtil.lastMessage));
        assertTrue(me.blocked.contains(other.id));
        // Blocking must remove both follow directions on the server.
        assertFalse(me.following.contains(other.id) || other.following.contains(me.id));
        StartApp.await(() -> "关注".contentEquals(text(a, R.id.btn_follow).getText()));
    }

    /** The follow lists: whom I follow, my followers (one removed through the confirm sheet), my mutual friends. */
    @Test
    public void followListsAndRemovingAFollower() throws Exception {
        // b and me follow each other, while c only follows me. So the following list and the
        // friends list hold b alone, and the followers list holds both.
        Store.User b = ProfileApi.addUser(server, "13800008005", "丁"), c = ProfileApi.addUser(server, "13800008006", "戊");
        me.following.add(b.id);
        b.following.add(me.id);
        c.following.add(me.id);
        Activity following = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class)
                .putExtra("user_id", me.id).putExtra("followers", false));
        StartApp.await(() -> shows(following, "丁"));
        assertFalse(shows(following, "戊"));
        // This friends list is opened by "mode" and "count" extras, without a user_id.
        Activity friends = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class)
                .putExtra("mode", "friends").putExtra("count", 1));
        StartApp.await(() -> shows(friends, "丁"));
        assertFalse(shows(friends, "戊"));
        Activity followers = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class)
                .putExtra("user_id", me.id).putExtra("followers", true));
        StartApp.await(() -> shows(followers, "丁") && shows(followers, "戊"));
        View row = find(followers.getWindow().getDecorView(), "戊");
        while (!row.isLongClickable() && row.getParent() instanceof View) row = (View) row.getParent();
        row.performLongClick();
        // The idle lets the confirm sheet show before it is searched.
        ShadowLooper.idleMainLooper();
        tapInDialog("移除");
        StartApp.await(() -> !shows(followers, "戊"));
        assertFalse(c.following.contains(me.id));
        // Exactly one DELETE is expected, with c's id in its path.
        assertEquals(1, server.count("DELETE users/me/followers/" + c.id));
    }

    /** Editing the profile: the fields load from users/me; an empty nickname is refused before sending; a saved one is on the server and in the session; a picked avatar is saved with it. */
    @Test
    public void editProfile() throws Exception {
        Activity a = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), com.galvoto.quanzi.ui.EditProfileActivity.class));
        TextView nick = a.findViewById(R.id.input_nickname);
        // Waits until the fields are filled from the server, then clears the nickname.
        StartApp.await(() -> ("用户" + me.id).contentEquals(nick.getText()));
        nick.setText("");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("昵称不能为空", ToastUtil.lastMessage);
        // The empty nickname is refused on the device: the toast shows at once and no PUT reaches
        // the server.
        assertEquals(0, server.count("PUT users/me"));
        java.io.File png = new java.io.File(a.getCacheDir(), "face.png");
        // These bytes are written to a file in the cache dir, to be handed back as the picked
        // image.
        java.nio.file.Files.write(png.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        // The pick button starts an activity for a result; the test answers it with RESULT_OK and
        // the file's uri, as a picker would.
        a.findViewById(R.id.btn_pick_avatar).performClick();
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
        // The picked file is uploaded before this toast shows; the diagnostic await prints the
        // screen and log if it never comes.
        await(a, server, () -> "头像已上传，保存后生效".equals(ToastUtil.lastMessage));
        // After a pick, the button's label changes to "更换头像".
        assertEquals("更换头像", text(a, R.id.btn_pick_avatar).getText().toString());
        nick.setText("新名字");
        ((TextView) a.findViewById(R.id.input_bio)).setText("你好");
        a.findViewById(R.id.btn_save).performClick();
        // The activity finishes once the save has gone through, so every server field is checked
        // only after that.
        StartApp.await(a::isFinishing);
        assertEquals("新名字", me.nickname);
        assertEquals("你好", me.bio);
        assertFalse(me.avatar.isEmpty());
        // The url the activity got from the upload is the one saved on the server.
        assertEquals(((com.galvoto.quanzi.ui.EditProfileActivity) a).avatarUrl, me.avatar);
        // The session's stored nickname is updated too, not only the server's.
        assertEquals("新名字", SessionManager.getInstance(a).prefs.getString("nickname", ""));
    }

    /** Feedback: empty content is refused; a sent one is stored and listed on "my feedback". */
    @Test
    public void sendFeedbackAndSeeItListed() throws Exception {
        Activity a = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), com.galvoto.quanzi.ui.FeedbackActivity.class));
        a.findViewById(R.id.btn_submit).performClick();
        // Empty content is refused at once, with a toast and no wait.
        assertEquals("请描述一下遇到的问题或建议", ToastUtil.lastMessage);
        ((TextView) a.findViewById(R.id.input_content)).setText("登录页偶尔白屏");
        a.findViewById(R.id.btn_submit).performClick();
        // Waits until the server has stored exactly one feedback item for me.
        StartApp.await(() -> ProfileApi.feedbackOf(server, me).size() == 1);
        // Settling and idling let the activity finish its reaction to the reply before the content
        // is checked and the history button is used.
        StartApp.settle();
        ShadowLooper.idleMainLooper();
        assertEquals("登录页偶尔白屏", ProfileApi.feedbackOf(server, me).get(0).getString("content"));
        a.findViewById(R.id.btn_history).performClick();
        // The started intent is only recorded by Robolectric, so the test starts the activity
        // itself from it.
        Activity mine = StartApp.start(next(a));
        await(mine, server, () -> showsPart(mine.getWindow().getDecorView(), "登录页偶尔白屏"));
    }

    /** A row of "my feedback" opens its detail sheet, fetched by id: the content and the staff's reply; it is marked read. */
    @Test
    public void feedbackRowOpensItsDetail() throws Exception {
        // One feedback item is seeded with both content and a reply, and its id is read from the
        // returned JSON.
        long id = ProfileApi.addFeedback(server, me, "夜间模式下字看不清", "已在新版本修复，感谢反馈").getLong("id");
        Activity a = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), com.galvoto.quanzi.ui.MyFeedbackActivity.class));
        await(a, server, () -> showsPart(a.getWindow().getDecorView(), "已在新版本修复"));
        // The row is found by the "问题反馈" text it shows, scrolling the list if needed.
        tapRow(a, "问题反馈");
        // Opening a row must send one POST marking that item read.
        StartApp.await(() -> server.count("POST feedback/" + id + "/read") == 1);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(showsPart(sheet, "夜间模式下字看不清"));
        assertTrue(showsPart(sheet, "管理员回复"));
        assertTrue(showsPart(sheet, "已在新版本修复，感谢反馈"));
        // The detail is fetched by the item's id, exactly once.
        assertEquals(1, server.count("GET feedback/" + id));
    }

    /** Help: the articles and their category chips load; a row opens the article, whose content loads. */
    @Test
    public void helpArticlesOpen() throws Exception {
        // Two articles in two categories, so picking one chip must hide the other's article.
        ProfileApi.addHelpArticle(server, "account", "账号", "怎么改昵称", "在我的-编辑资料里改。");
        ProfileApi.addHelpArticle(server, "points", "积分", "积分怎么得", "每日签到和做任务。");
        Activity a = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), com.galvoto.quanzi.ui.HelpActivity.class));
        StartApp.await(() -> shows(a, "怎么改昵称") && shows(a, "积分怎么得"));
        // The tap is limited to the chip row, so only the chip's "积分" is matched.
        tap(a.findViewById(R.id.category_row), "积分");
        await(a, server, () -> !shows(a, "怎么改昵称") && shows(a, "积分怎么得"));
        tap(a.findViewById(R.id.article_box), "积分怎么得");
        Activity detail = StartApp.start(next(a));
        // The detail screen loads the article's content by itself.
        StartApp.await(() -> "每日签到和做任务。".contentEquals(text(detail, R.id.content).getText()));
    }

    /** Browsing history: the posts I opened are listed; 清空 empties the list on the server. */
    @Test
    public void browsingHistoryListsAndClears() throws Exception {
        // One opened post is seeded in my history as JSON with id, title and content.
        ProfileApi.addHistory(server, me, new org.json.JSONObject().put("id", 77).put("title", "周末去哪玩").put("content", "求推荐"));
        Activity a = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), com.galvoto.quanzi.ui.MineListActivity.class)
                .putExtra("mode", "history"));
        await(a, server, () -> showsPart(a.getWindow().getDecorView(), "周末去哪玩"));
        a.findViewById(R.id.btn_clear).performClick();
        // The idle lets the confirm dialog show before "清空" is tapped in it.
        ShadowLooper.idleMainLooper();
        tapInDialog("清空");
        await(a, server, () -> !showsPart(a.getWindow().getDecorView(), "周末去哪玩"));
        // Clearing sends exactly one DELETE for the whole history.
        assertEquals(1, server.count("DELETE users/me/history"));
    }

    /** Logging out from the profile tab: confirmed in the sheet, the session ends and the header asks to sign in. */
    @Test
    public void logOutFromTheProfileTab() throws Exception {
        Activity main = StartApp.launch(3);
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_me);
        StartApp.await(() -> {
            // Scrolling happens inside the polled check, so each poll scrolls again until the log
            // out row has been laid out.
            scrollToEnd(main.getWindow().getDecorView());
            return find(main.getWindow().getDecorView(), "退出登录") != null;
        });
        tap(main.getWindow().getDecorView(), "退出登录");
        // Waits until a dialog with "退出" is showing before tapping in it.
        StartApp.await(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出") != null);
        // The last "退出" in the dialog is tapped, so a title with the same text is passed over.
        tapInDialog("退出");
        await(main, server, () -> "已退出登录".equals(ToastUtil.lastMessage));
        // The local session is ended as well as the toast shown.
        assertFalse(SessionManager.getInstance(main).isLoggedIn());
        StartApp.await(() -> "点击登录".contentEquals(text(main, R.id.nickname).getText()));
        // Signed out, tapping the header's nickname opens LoginActivity.
        main.findViewById(R.id.nickname).performClick();
        assertEquals(com.galvoto.quanzi.ui.LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** The profile tab's rows and header open this area's screens. */
    @Test
    public void profileTabOpensItsScreens() throws Exception {
        Activity main = StartApp.launch(3);
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_me);
        // Waits for the tab's check-in status request, a sign that the tab has started loading.
        StartApp.await(() -> server.count("GET checkin/status") > 0);
        // Each pair holds a row's label and the simple name of the activity it should open.
        String[][] rows = {{"任务中心", "TasksActivity"}, {"会员中心", "VipActivity"}, {"卡密兑换", "CardRedeemActivity"},
                {"邀请好友", "InviteActivity"}, {"我的成就", "AchievementsActivity"}, {"我的评论", "MineListActivity"}};
        for (String[] row : rows) {
            tapRow(main, row[0]);
            // The row's label is the failure message, so a wrong target names the row.
            assertEquals(row[0], "com.galvoto.quanzi.ui." + row[1], next(main).getComponent().getClassName());
        }
        tapRow(main, "浏览历史");
        Intent history = next(main);
        // Only the "mode" extra is checked for the history row.
        assertEquals("history", history.getStringExtra("mode"));
        java.util.List<androidx.recyclerview.widget.RecyclerView> lists = new java.util.ArrayList<>();
        collect(main.getWindow().getDecorView(), lists);
        // Every list is scrolled back to its first row and laid out before the header's check-in
        // bar and nickname are clicked.
        for (androidx.recyclerview.widget.RecyclerView rv : lists) rv.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.checkin_bar).performClick();
        assertEquals("com.galvoto.quanzi.ui.CheckinActivity", next(main).getComponent().getClassName());
        main.findViewById(R.id.nickname).performClick();
        // Tapping the header's nickname while signed in opens the profile editor.
        assertEquals("com.galvoto.quanzi.ui.EditProfileActivity", next(main).getComponent().getClassName());
    }
}

/*
 * Robolectric tests that drive the board tab of MainActivity, BoardPostsActivity,
 * BoardAboutActivity and ModerationActivity against the server that StartApp.serve returns. Each
 * test seeds boards, users, posts and moderators through BoardsApi, starts an activity, waits on a
 * condition through StartApp.await, and then checks views, toasts, dialogs, the request counts
 * kept by server, or the seeded store records. Every test gets a fresh server, and the static
 * state of ModerationBadgeCache is reset before each one. The helpers lay out a RecyclerView so
 * that its rows exist, search view trees for text or inputs, and hand the next started intent on
 * to StartApp.start.
 */
package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.ui.BoardAboutActivity;
import com.galvoto.quanzi.ui.BoardFragment;
import com.galvoto.quanzi.ui.BoardPostsActivity;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.ModerationActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;
import stubs.BoardsApi;
import stubs.Store;
import unnamed.ForegroundMonitor;
import unnamed.ModerationBadgeCache;

/** The boards tab, a board's posts and about page, moderator applications and moderation, and the badge. */
@RunWith(RobolectricTestRunner.class)
public class BoardsTest {
    /**
     * Phone number that signIn signs in with. BoardsApi.user(server, PHONE) then returns that
     * signed-in user's store record, while the other numbers used below give separate authors or
     * moderators.
     */
    static final String PHONE = "13800006666";
    /**
     * Replaced before every test and shut down after it, so request counts read through count only
     * cover the current test.
     */
    ApiServer server;
    /**
     * Controller of the MainActivity that main() built, kept so that a test can drive its
     * lifecycle. The badge test stores its own controller here so that it can call
     * pause().resume() later.
     */
    ActivityController<MainActivity> main;

    /**
     * These static fields live outside any activity, so building a new MainActivity does not clear
     * them. Without the reset, counts or a leftover syncing flag from an earlier test would carry
     * into the badge assertions.
     */
    @Before
    public void serve() throws Exception {
        ModerationBadgeCache.pendingCounts.clear();
        ModerationBadgeCache.syncing = false;
        server = StartApp.serve(false);
    }

    /**
     * JUnit runs this even when a test fails, so no test leaves its server running for the next
     * one.
     */
    @After
    public void stop() throws Exception {
        ForegroundMonitor.stop();
        server.shutdown();
    }

    // ---- helpers ----

    /** MainActivity (its controller kept in main), its board tab picked in the bottom bar. */
    MainActivity main() throws Exception {
        // setup() takes the activity through create, start and resume. Selecting the nav item
        // posts the fragment work to the main looper, and idling that looper runs it, so boards()
        // finds the fragment by its tag.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().navBar.setSelectedItemId(R.id.nav_board);
        ShadowLooper.idleMainLooper();
        return main.get();
    }

    /**
     * Finds the fragment by the tag "tab_" plus TAB_BOARD. This returns null until the board tab
     * has been selected, which is why callers go through main() first.
     */
    static BoardFragment boards(MainActivity main) {
        return (BoardFragment) main.getSupportFragmentManager().findFragmentByTag("tab_" + MainActivity.TAB_BOARD);
    }

    /**
     * Under Robolectric a RecyclerView binds no rows until it is measured and laid out. The list
     * is forced to exactly 1080 by 1920 on every call, so rows changed since the last call are
     * bound again. A position that does not fit within 1920 pixels has no holder and fails the
     * assertion.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /**
     * posts holds only posts and is indexed without the header card, so index 0 is the first post
     * shown below the header.
     */
    static String content(BoardPostsActivity page, int i) {
        return ((com.galvoto.quanzi.model.Post) page.postAdapter.posts.get(i)).content;
    }

    /**
     * Throws if the id is missing from parent or the view is not a TextView, which fails the test
     * rather than returning a default.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns false as soon as a view is not VISIBLE. A hidden parent
     * therefore hides its whole subtree. The match is a substring test within a single TextView,
     * so text spread across two views is never matched.
     */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Searches only the activity's own window. A dialog has a separate window and is searched
     * through its own decor view instead.
     */
    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /**
     * Unlike shows, this ignores visibility and needs the whole text to be equal. It returns the
     * first match in depth-first order, or null when nothing matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view of the latest sheet whose text is label. */
    static void clickInSheet(String label) {
        // Only the most recently shown dialog is searched. If no dialog has been shown, the call
        // fails with an exception instead of an assertion message.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View button = withText(sheet.getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
    }

    /**
     * Returns the first EditText found in depth-first order, which is the reason field in the
     * sheets used here.
     */
    static EditText firstInput(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstInput(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call consumes one
     * started intent. The intent then goes to StartApp.start, whose activity is returned.
     */
    static Activity open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return StartApp.start(next);
    }

    /**
     * The store record is fetched after the sign-in, so changes to its followedBoards list are
     * visible to the assertions.
     */
    Store.User signIn() throws Exception {
        StartApp.signIn(server, PHONE);
        return BoardsApi.user(server, PHONE);
    }

    /**
     * The await also requires board to be non-null. Without that, a refresh that has not yet begun
     * would count as finished before the first load.
     */
    BoardPostsActivity boardPage(long id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardPostsActivity.class).putExtra("board_id", id);
        BoardPostsActivity page = (BoardPostsActivity) StartApp.start(intent);
        StartApp.await(() -> !page.refresh.isRefreshing() && page.board != null);
        return page;
    }

    // ---- the boards tab ----

    /** The board tab lists the top-level boards with their counts; a child board is left out. */
    @Test
    public void boardTabListsTopLevelBoards() throws Exception {
        // The arguments are name, parent id (0 for top level), description, rules, and a flag. 食堂
        // is a child of 校园, so only two rows are expected, and the post by another user gives 校园
        // its one post.
        JSONObject campus = BoardsApi.addBoard(server, "校园", 0, "校园里的事", "", false);
        BoardsApi.addBoard(server, "闲聊", 0, "", "", false);
        BoardsApi.addBoard(server, "食堂", campus.getLong("id"), "", "", false);
        BoardsApi.addPost(server, campus.getLong("id"), BoardsApi.user(server, "13800000001"), "你好", "normal");

        BoardFragment tab = boards(main());
        StartApp.await(() -> BoardFragment.getAdapter(tab).items.size() == 2);
        RecyclerView list = tab.getView().findViewById(R.id.recycler);
        View first = row(list, 0);
        assertEquals("校园", text(first, R.id.name));
        // 校园 has 1 post, 0 followers and 1 child board. Compare the follow test, where a board
        // with no child shows only "0 帖子 · 1 关注", with no child-board segment.
        assertEquals("1 帖子 · 0 关注 · 1 子板块", text(first, R.id.stats));
        // 闲聊 was added with an empty description, so its row shows the placeholder text.
        assertEquals("暂无简介", text(row(list, 1), R.id.desc));
    }

    /** Without boards the tab says so; logged out, the Mine tab asks for a sign-in without a request. */
    @Test
    public void emptyListsSayWhy() throws Exception {
        BoardFragment tab = boards(main());
        // The wait needs exactly one list request and no refresh running, so the empty text is the
        // loaded result and not the starting state.
        StartApp.await(() -> server.count("GET boards?limit=100") == 1 && !BoardFragment.getRefresh(tab).isRefreshing());
        assertEquals("暂无板块", BoardFragment.getEmpty(tab).getText().toString());
        tab.getView().findViewById(R.id.tab_mine_box).performClick();
        assertTrue(BoardFragment.getEmpty(tab).getText().toString().startsWith("登录后可以关注板块"));
        // Switching to Mine while logged out must not call boards/mine at all.
        assertEquals(0, server.count("GET boards/mine"));
    }

    /** Following a board from the list marks the row and lists it under Mine; following again unfollows. */
    @Test
    public void followFromTheListShowsUnderMine() throws Exception {
        long id = BoardsApi.addBoard(server, "校园", 0, "", "", false).getLong("id");
        Store.User me = signIn();
        BoardFragment tab = boards(main());
        StartApp.await(() -> BoardFragment.getAdapter(tab).items.size() == 1);
        RecyclerView list = tab.getView().findViewById(R.id.recycler);
        // Waiting until pendingIds is empty means the follow request has been answered and the row
        // has been bound again.
        row(list, 0).findViewById(R.id.btn_follow).performClick();
        StartApp.await(() -> BoardFragment.getAdapter(tab).pendingIds.isEmpty());
        assertTrue(me.followedBoards.contains(id));
        assertEquals("已关注", text(row(list, 0), R.id.btn_follow));
        // The follower count goes from 0 to 1, and with no child board the stats show only posts
        // and followers.
        assertEquals("0 帖子 · 1 关注", text(row(list, 0), R.id.stats));

        tab.getView().findViewById(R.id.tab_mine_box).performClick();
        // The all-boards list already held one item, so the wait also needs a boards/mine request.
        // Otherwise it could pass on the old list.
        StartApp.await(() -> server.count("GET boards/mine") > 0 && BoardFragment.getAdapter(tab).items.size() == 1);
        row(list, 0).findViewById(R.id.btn_follow).performClick();
        StartApp.await(() -> BoardFragment.getAdapter(tab).pendingIds.isEmpty());
        // Clicking a followed row in Mine sends exactly one DELETE, and the store no longer lists
        // the board.
        assertEquals(1, server.count("DELETE boards/" + id + "/follow"));
        assertEquals("关注", text(row(list, 0), R.id.btn_follow));
        assertFalse(me.followedBoards.contains(id));
    }

    /** Following logged out opens the sign-in; a failed follow shows the server's message and frees the button. */
    @Test
    public void followNeedsSignInAndShowsFailures() throws Exception {
        long id = BoardsApi.addBoard(server, "校园", 0, "", "", false).getLong("id");
        MainActivity main = main();
        BoardFragment tab = boards(main);
        StartApp.await(() -> BoardFragment.getAdapter(tab).items.size() == 1);
        RecyclerView list = tab.getView().findViewById(R.id.recycler);
        row(list, 0).findViewById(R.id.btn_follow).performClick();
        // Logged out, the click only starts LoginActivity and sends no follow request.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.count("POST boards/" + id + "/follow"));

        signIn();
        // The board is removed on the server after the list has loaded, so the row is still shown
        // but its follow request fails.
        BoardsApi.removeBoard(server, id);
        row(list, 0).findViewById(R.id.btn_follow).performClick();
        StartApp.await(() -> BoardFragment.getAdapter(tab).pendingIds.isEmpty());
        assertEquals("板块不存在", ShadowToast.getTextOfLatestToast());
        // After the failure the button must be enabled again and still read 关注, or the row would
        // stay locked.
        assertTrue(row(list, 0).findViewById(R.id.btn_follow).isEnabled());
        assertEquals("关注", text(row(list, 0), R.id.btn_follow));
    }

    // ---- a board's posts ----

    /** A row opens the board's page: its name, header card and public posts, newest first. */
    @Test
    public void rowOpensTheBoardsPosts() throws Exception {
        long id = BoardsApi.addBoard(server, "校园", 0, "", "", false).getLong("id");
        Store.User author = BoardsApi.user(server, "13800000001");
        // Of the three posts, the pending one must not appear, and the newest public post, 第二帖,
        // comes first.
        BoardsApi.addPost(server, id, author, "第一帖", "normal");
        BoardsApi.addPost(server, id, author, "待审的", "pending");
        BoardsApi.addPost(server, id, author, "第二帖", "normal");
        MainActivity main = main();
        BoardFragment tab = boards(main);
        StartApp.await(() -> BoardFragment.getAdapter(tab).items.size() == 1);
        row(tab.getView().findViewById(R.id.recycler), 0).performClick();
        BoardPostsActivity page = (BoardPostsActivity) open(main);
        // Three items means the header card plus the two public posts, and the header reports 2
        // posts.
        StartApp.await(() -> page.board != null && page.postAdapter.getItemCount() == 3);
        assertEquals("校园", page.titleView.getText().toString());
        assertTrue(shows(page.postAdapter.headerView, "2 帖子"));
        assertEquals("第二帖", content(page, 0));
        assertEquals("第一帖", content(page, 1));
    }

    /** An empty board says it has no posts; an unknown one says it does not exist and offers no post button, its about page the failure. */
    @Test
    public void emptyAndUnknownBoards() throws Exception {
        long id = BoardsApi.addBoard(server, "校园", 0, "", "", false).getLong("id");
        BoardPostsActivity page = boardPage(id);
        // An existing board with no posts shows the empty box once its load has ended.
        StartApp.await(() -> page.emptyBox.getVisibility() == View.VISIBLE);
        assertEquals("这个板块还没有帖子", page.emptyView.getText().toString());

        // No board with id 999 was seeded, so both the posts page and the about page get a failure
        // from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardPostsActivity.class).putExtra("board_id", 999L);
        BoardPostsActivity missing = (BoardPostsActivity) StartApp.start(intent);
        StartApp.await(() -> "这个板块不存在或已关闭".equals(missing.emptyView.getText().toString()));
        // A board that cannot be loaded offers no button to post in it.
        assertEquals(View.GONE, missing.findViewById(R.id.empty_post).getVisibility());
        BoardAboutActivity about = (BoardAboutActivity) StartApp.start(new Intent(missing, BoardAboutActivity.class).putExtra("board_id", 999L));
        StartApp.await(() -> shows(about, "加载失败\n板块不存在"));
    }

    /** A board with a child shows sub tabs: 全部 merges both boards' posts, the child's tab only its own. */
    @Test
    public void subTabsMergeAndFilterPosts() throws Exception {
        long id = BoardsApi.addBoard(server, "校园", 0, "", "", false).getLong("id");
        long child = BoardsApi.addBoard(server, "食堂", id, "", "", false).getLong("id");
        // 别处 is a separate top-level board, so page.boards holds two entries: 校园 and its child 食堂.
        BoardsApi.addBoard(server, "别处", 0, "", "", false);
        Store.User author = BoardsApi.user(server, "13800000001");
        BoardsApi.addPost(server, id, author, "校园帖", "normal");
        BoardsApi.addPost(server, child, author, "食堂帖", "normal");
        BoardPostsActivity page = boardPage(id);
        // Under 全部 both boards' posts are merged. 食堂帖 was added later, so it is first.
        StartApp.await(() -> page.boards.size() == 2 && page.postAdapter.posts.size() == 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.sub_tab_box).getVisibility());
        assertEquals("全部", ((TextView) page.sub_tab_row.getChildAt(0)).getText().toString());
        assertEquals("食堂帖", content(page, 0));

        // Tab 0 is 全部, so tab 1 is the child board.
        page.sub_tab_row.getChildAt(1).performClick();
        // Picking the child tab sends exactly one request for page 1 of the child's posts, 20 to a
        // page, and the list shrinks to its one post.
        StartApp.await(() -> server.count("GET boards/" + child + "/posts?limit=20&page=1") == 1 && page.postAdapter.posts.size() == 1);
        assertEquals("食堂帖", content(page, 0));
    }

    /** The board page's + opens the composer for the board of the picked tab; logged out, the sign-in. */
    @Test
    public void postButtonOpensTheComposerForThePickedBoard() throws Exception {
        long id = BoardsApi.addBoard(server, "校园", 0, "", "", false).getLong("id");
        long child = BoardsApi.addBoard(server, "食堂", id, "", "", false).getLong("id");
        // This page is opened before signIn, so its + button leads to LoginActivity.
        BoardPostsActivity out = boardPage(id);
        out.findViewById(R.id.btn_post).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        signIn();
        BoardPostsActivity page = boardPage(id);
        StartApp.await(() -> page.boards.size() == 2);
        // With the child tab picked, the composer must receive the child's id and not the
        // parent's. The default of 0 in getLongExtra makes a missing extra fail.
        page.sub_tab_row.getChildAt(1).performClick();
        page.findViewById(R.id.btn_post).performClick();
        Intent compose = shadowOf(page).getNextStartedActivity();
        assertEquals(CreatePostActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals(child, compose.getLongExtra("board_id", 0));
    }

    /** The board page's follow button follows (with a tip) once signed in, and opens the sign-in before. */
    @Test
    public void followOnTheBoardPage() throws Exception {
        long id = BoardsApi.addBoard(server, "校园", 0, "", "", false).getLong("id");
        BoardPostsActivity out = boardPage(id);
        // Logged out, the follow button only opens the sign-in.
        out.followButton.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        Store.User me = signIn();
        BoardPostsActivity page = boardPage(id);
        page.followButton.performClick();
        StartApp.await(() -> "已关注".contentEquals(page.followButton.getText()));
        // After the follow succeeds the page shows a tip, and the store now has the board in the
        // user's followed list.
        assertTrue(shows(page, "已关注该板块"));
        assertTrue(me.followedBoards.contains(id));
    }

    // ---- about, applications ----

    /** The header card opens the about page: rules, description and the moderators. */
    @Test
    public void headerOpensAboutWithRulesAndModerators() throws Exception {
        // The fourth argument is the rules text, which the about page shows next to the
        // description.
        long id = BoardsApi.addBoard(server, "校园", 0, "校园里的事", "不许发广告", false).getLong("id");
        BoardPostsActivity page = boardPage(id);
        ((ViewGroup) page.postAdapter.headerView).getChildAt(0).performClick();
        BoardAboutActivity about = (BoardAboutActivity) open(page);
        StartApp.await(() -> about.board != null);
        assertTrue(shows(about, "不许发广告"));
        assertTrue(shows(about, "校园里的事"));
        // With no moderators yet, the about page invites the user to apply.
        assertTrue(shows(about, "这个板块还没有版主，你可以申请"));

        Store.User mod = BoardsApi.user(server, "13800000002");
        BoardsApi.makeModerator(server, id, mod);
        // The first about page loaded before the moderator was added, so a new page is started to
        // load the list again.
        BoardAboutActivity again = (BoardAboutActivity) StartApp.start(new Intent(page, BoardAboutActivity.class).putExtra("board_id", id));
        StartApp.await(() -> again.board != null);
        assertTrue(shows(again, mod.nickname));
    }

    /** Applying as moderator: a short reason is refused on the field, a full one is sent and shows 审核中, a second is refused. */
    @Test
    public void applyAsModerator() throws Exception {
        long id = BoardsApi.addBoard(server, "校园", 0, "", "", false).getLong("id");
        // This about page is opened before signIn, so the apply button only shows a hint.
        BoardAboutActivity out = (BoardAboutActivity) StartApp.start(
                new Intent(RuntimeEnvironment.getApplication(), BoardAboutActivity.class).putExtra("board_id", id));
        StartApp.await(() -> out.board != null);
        withText(out.cardBox, "申请版主").performClick();
        assertTrue(shows(out, "登录后才能申请版主"));

        signIn();
        BoardAboutActivity about = (BoardAboutActivity) StartApp.start(
                new Intent(RuntimeEnvironment.getApplication(), BoardAboutActivity.class).putExtra("board_id", id));
        // Waiting for the pending-applications request means the page knows whether an application
        // is already pending before the apply button is pressed.
        StartApp.await(() -> about.board != null && server.count("GET users/me/moderator-applications?status=pending&limit=100") == 1);
        withText(about.cardBox, "申请版主").performClick();
        EditText reason = firstInput(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Three characters are below the ten-character minimum, so the error appears on the field
        // itself.
        reason.setText("太短了");
        clickInSheet("提交申请");
        assertEquals("申请理由至少 10 个字", reason.getError().toString());
        // This reason is well over ten characters, so it is sent, and applicationPending becomes
        // true once the server accepts it.
        reason.setText("我每天都在这个板块，想帮忙维护秩序");
        clickInSheet("提交申请");
        StartApp.await(() -> about.applicationPending);
        assertTrue(shows(about, "申请已提交，等待管理员审核"));
        assertNotNull(withText(about.cardBox, "审核中"));

        // A newly opened about page must get the pending state from the server and show 审核中 again.
        BoardAboutActivity later = (BoardAboutActivity) StartApp.start(
                new Intent(RuntimeEnvironment.getApplication(), BoardAboutActivity.class).putExtra("board_id", id));
        StartApp.await(() -> later.applicationPending);
        assertNotNull(withText(later.cardBox, "审核中"));
    }

    // ---- moderation ----

    /** A moderator opens moderation from the about page (both pending rows within the list's height), views the newer post and approves it: it shows on the board. */
    @Test
    public void moderatorApprovesAPendingPost() throws Exception {
        long id = BoardsApi.addBoard(server, "校园", 0, "", "", true).getLong("id");
        Store.User me = signIn();
        BoardsApi.makeModerator(server, id, me);
        // Both posts are pending. 请审核我 is added second, so it is the newer one and sits at row 0,
        // and 也请审核 is at row 1.
        BoardsApi.addPost(server, id, BoardsApi.user(server, "13800000001"), "也请审核", "pending");
        long post = BoardsApi.addPost(server, id, BoardsApi.user(server, "13800000001"), "请审核我", "pending").getLong("id");
        BoardAboutActivity about = (BoardAboutActivity) StartApp.start(
                new Intent(RuntimeEnvironment.getApplication(), BoardAboutActivity.class).putExtra("board_id", id));
        StartApp.await(() -> about.board != null);
        withText(about.cardBox, "进审核").performClick();
        ModerationActivity mod = (ModerationActivity) open(about);
        StartApp.await(() -> mod.postAdapter.getItemCount() == 2);
        assertEquals("待审核 2 条", mod.subtitle.getText().toString());
        // Row 1 must fit within the 1920-pixel layout from row, or it would have no holder.
        assertTrue(shows(row(mod.recyclerView, 1), "也请审核"));
        // The view button opens a dialog that shows the full post content.
        row(mod.recyclerView, 0).findViewById(R.id.btn_view).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请审核我"));
        row(mod.recyclerView, 0).findViewById(R.id.btn_approve).performClick();
        // Approving asks for confirmation in a sheet, and the request is only sent after 通过 is
        // tapped there.
        clickInSheet("通过");
        // moderating turns false once the action's request has been answered, and the store then
        // marks the post normal.
        StartApp.await(() -> !mod.moderating);
        assertEquals("normal", BoardsApi.post(server, post).getString("status"));
        assertTrue(shows(mod, "已处理"));
        // The approved post leaves the pending list, so two items become one.
        StartApp.await(() -> mod.postAdapter.getItemCount() == 1);

        BoardPostsActivity page = boardPage(id);
        StartApp.await(() -> page.postAdapter.posts.size() == 1);
        // On the board page the approved post is now public and is the only post listed.
        assertEquals("请审核我", content(page, 0));
    }

    /** Rejecting needs a reason; a rejected post is under 已驳回 with its reason and a restore button. */
    @Test
    public void rejectNeedsAReason() throws Exception {
        long id = BoardsApi.addBoard(server, "校园", 0, "", "", true).getLong("id");
        Store.User me = signIn();
        BoardsApi.makeModerator(server, id, me);
        long post = BoardsApi.addPost(server, id, BoardsApi.user(server, "13800000001"), "广告广告", "pending").getLong("id");
        ModerationActivity mod = (ModerationActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(),
                ModerationActivity.class).putExtra("board_id", id).putExtra("board_name", "校园"));
        StartApp.await(() -> mod.postAdapter.getItemCount() == 1);
        row(mod.recyclerView, 0).findViewById(R.id.btn_reject).performClick();
        // Rejecting with an empty reason shows a prompt and sends no PUT request.
        clickInSheet("驳回");
        assertTrue(shows(mod, "请填写原因"));
        assertEquals(0, server.count("PUT boards/" + id + "/moderation/posts/" + post));

        // The sheet stays open after the refusal, so it is still the latest dialog and the reason
        // can be typed into it.
        firstInput(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("广告");
        clickInSheet("驳回");
        StartApp.await(() -> "rejected".equals(BoardsApi.post(server, post).optString("status")) && !mod.moderating);
        assertEquals("广告", BoardsApi.post(server, post).getString("reject_reason"));
        StartApp.await(() -> !mod.refreshLayout.isRefreshing()); // the pending list's reload is answered first
        withText(mod.filterRow, "已驳回").performClick();
        // Waiting for status as well makes sure the adapter holds the rejected filter's result and
        // not the pending list.
        StartApp.await(() -> mod.postAdapter.getItemCount() == 1 && "rejected".equals(mod.status));
        View rejected = row(mod.recyclerView, 0);
        assertTrue(text(rejected, R.id.reason).contains("广告"));
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.btn_restore).getVisibility());
    }

    /** A long press takes a public post down with a reason; under 已删除 it can be restored. */
    @Test
    public void removeAndRestoreAPost() throws Exception {
        // This board's post is normal from the start, so it is listed under the 已通过 filter.
        long id = BoardsApi.addBoard(server, "校园", 0, "", "", false).getLong("id");
        BoardsApi.makeModerator(server, id, signIn());
        long post = BoardsApi.addPost(server, id, BoardsApi.user(server, "13800000001"), "跑题了", "normal").getLong("id");
        ModerationActivity mod = (ModerationActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(),
                ModerationActivity.class).putExtra("board_id", id).putExtra("board_name", "校园"));
        // The first pending load has to finish before the filter changes, or its answer could
        // arrive after the switch.
        StartApp.await(() -> !mod.refreshLayout.isRefreshing());
        withText(mod.filterRow, "已通过").performClick();
        StartApp.await(() -> mod.postAdapter.getItemCount() == 1);
        // A long press opens the take-down sheet, whose input holds the reason.
        row(mod.recyclerView, 0).performLongClick();
        firstInput(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("跑题");
        clickInSheet("下架");
        StartApp.await(() -> "removed".equals(BoardsApi.post(server, post).optString("status")) && !mod.moderating);
        // The list reloads after the take-down, and this waits for that reload before switching to
        // 已删除.
        StartApp.await(() -> !mod.refreshLayout.isRefreshing());
        withText(mod.filterRow, "已删除").performClick();
        StartApp.await(() -> mod.postAdapter.getItemCount() == 1 && "removed".equals(mod.status));
        row(mod.recyclerView, 0).findViewById(R.id.btn_restore).performClick();
        clickInSheet("恢复");
        // Restoring from 已删除 sets the post back to normal on the server.
        StartApp.await(() -> "normal".equals(BoardsApi.post(server, post).optString("status")) && !mod.moderating);
    }

    /** Not a moderator: the server's 403 shows as no permission; logged out: a sign-in hint that opens the sign-in. */
    @Test
    public void moderationNeedsAModerator() throws Exception {
        long id = BoardsApi.addBoard(server, "校园", 0, "", "", true).getLong("id");
        // The same intent is used for the logged-out start and the signed-in start. It carries no
        // board_name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModerationActivity.class).putExtra("board_id", id);
        ModerationActivity out = (ModerationActivity) StartApp.start(intent);
        // This text is checked right after start without waiting, so it is shown without waiting
        // for any server answer.
        assertEquals("登录后可以审核内容\n点这里去登录", out.emptyText.getText().toString());
        out.emptyBox.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        signIn();
        ModerationActivity mod = (ModerationActivity) StartApp.start(intent);
        // Signed in but not a moderator, the server refuses and the page shows that there is no
        // permission.
        StartApp.await(() -> "你没有这个板块的审核权限".equals(mod.emptyText.getText().toString()));
    }

    /** A moderator's board page shows 审核, which opens moderation. */
    @Test
    public void boardPageOpensModerationForModerators() throws Exception {
        long id = BoardsApi.addBoard(server, "校园", 0, "", "", true).getLong("id");
        BoardsApi.makeModerator(server, id, signIn());
        BoardPostsActivity page = boardPage(id);
        // The 审核 button is visible only because the signed-in user was made a moderator of this
        // board.
        View button = page.findViewById(R.id.btn_moderate);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        ModerationActivity mod = (ModerationActivity) open(page);
        // The moderation page receives the id of the board it was opened from.
        assertEquals(id, mod.boardId);
    }

    /** The board tab's badge counts the boards with pending posts; it goes once they are approved. */
    @Test
    public void badgeCountsBoardsWithPendingPosts() throws Exception {
        // Two boards are set up. The user moderates 校园, which has two pending posts, and only
        // follows 闲聊, which has one. The expected badge is 1: one moderated board with pending
        // posts, not 3 posts or 2 boards.
        long id = BoardsApi.addBoard(server, "校园", 0, "", "", true).getLong("id");
        long other = BoardsApi.addBoard(server, "闲聊", 0, "", "", true).getLong("id");
        Store.User me = signIn();
        BoardsApi.makeModerator(server, id, me);
        // Adding to the store record directly makes the user a follower of 闲聊 without any follow
        // request.
        me.followedBoards.add(other);
        Store.User author = BoardsApi.user(server, "13800000001");
        long post = BoardsApi.addPost(server, id, author, "一", "pending").getLong("id");
        long second = BoardsApi.addPost(server, id, author, "二", "pending").getLong("id");
        BoardsApi.addPost(server, other, author, "三", "pending");
        // The tab is opened once MainActivity's sync is over: a refresh asked during a sync returns at once.
        this.main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = this.main.get();
        // A refresh requested during a sync returns at once, so the test waits for the sync to end
        // before reading the badge.
        StartApp.await(() -> !ModerationBadgeCache.syncing && main.navBar.getBadge(R.id.nav_board) != null);
        assertEquals(1, main.navBar.getBadge(R.id.nav_board).getNumber());
        main.navBar.setSelectedItemId(R.id.nav_board);
        ShadowLooper.idleMainLooper();
        BoardFragment tab = boards(main);
        StartApp.await(() -> BoardFragment.getAdapter(tab).items.size() == 2);
        // The wait repeats until no sync is running and the first row's moderation badge reads 1.
        StartApp.await(() -> !ModerationBadgeCache.syncing && "1".equals(text(row(tab.getView().findViewById(R.id.recycler), 0), R.id.mod_badge)));

        // The statuses are changed directly in the store, so the client can only learn of them
        // through a new sync.
        BoardsApi.post(server, post).put("status", "normal");
        BoardsApi.post(server, second).put("status", "normal");
        // Pausing and resuming the controller leads to a new sync. After it, the count for 校园 is 0
        // and the badge is removed rather than showing zero.
        this.main.pause().resume();
        StartApp.await(() -> !ModerationBadgeCache.syncing && ModerationBadgeCache.pendingCounts.get(id) == 0);
        assertNull(main.navBar.getBadge(R.id.nav_board));
    }
}

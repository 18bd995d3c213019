/*
 * Drives the community screens through their UI under Robolectric: the confession wall, the tree
 * hole, memories, the loudspeaker and favours, all talking to an ApiServer that StartApp.serve
 * starts before each test. Each test seeds items with CommunityApi, signs in through StartApp, and
 * opens a screen either from MainActivity's home grid via fromHome or directly by intent. It then
 * clicks and types through the helpers and waits with StartApp.await. Results are checked in four
 * places: the tip recorded in ToastUtil.lastMessage, visible text found by searching the view
 * tree, the server's request log and counts, and the JSON items CommunityApi holds. Screens are
 * chained by reading the intent a click recorded and starting it with open.
 */
package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.ConfessionListActivity;
import com.galvoto.quanzi.ui.CreateConfessionActivity;
import com.galvoto.quanzi.ui.CreateFavorActivity;
import com.galvoto.quanzi.ui.CreateLoudspeakerActivity;
import com.galvoto.quanzi.ui.CreateMemoryActivity;
import com.galvoto.quanzi.ui.FavorDetailActivity;
import com.galvoto.quanzi.ui.FavorListActivity;
import com.galvoto.quanzi.ui.LoudspeakerDetailActivity;
import com.galvoto.quanzi.ui.LoudspeakerListActivity;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;
import com.galvoto.quanzi.ui.MemoryDetailActivity;
import com.galvoto.quanzi.ui.MemoryListActivity;
import com.galvoto.quanzi.ui.TreeholeDetailActivity;
import com.galvoto.quanzi.ui.TreeholeListActivity;

import stubs.ApiServer;
import stubs.CommunityApi;
import stubs.Store;
import unnamed.ForegroundMonitor;
import unnamed.ToastUtil;

/** Confessions and the tree hole, opened from the home grid, against the stand-in server. */
/** A tall screen, so that a list's rows are all laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommunityTest {
    /**
     * Replaced by serve before every test; the exact request counts asserted below, such as 1 or
     * 2, depend on each test getting its own server.
     */
    ApiServer server;
    /**
     * Second account, phone 13900001111, used as the author of seeded items so they belong to
     * someone other than the user signed in as 13800001234.
     */
    Store.User other;

    @Before
    public void serve() throws Exception {
        server = StartApp.serve(false);
        other = CommunityApi.person(server, "13900001111");
        // Cleared so an exact-match check such as awaitTip cannot pass on a tip left over from an
        // earlier test.
        ToastUtil.lastMessage = "";
    }

    @After
    public void stop() throws Exception {
        // JUnit runs this after failing tests as well, so the server from serve is shut down every
        // time.
        ForegroundMonitor.stop();
        server.shutdown();
    }

    /** Signs in as a user and opens the home grid's entry named label from MainActivity. */
    Activity fromHome(String label) throws Exception {
        // Signing in comes before MainActivity is built, so the activity starts with the session
        // already in place.
        StartApp.signIn(server, "13800001234");
        // setup() takes the activity through create, start, resume and visible, so its window and
        // decor view exist for find.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid entry can appear after the activity starts, so this polls until a visible
        // TextView contains label.
        StartApp.await(() -> find(main.getWindow().getDecorView(), label) != null);
        // The label's TextView is often not the clickable view itself; clickable climbs to the row
        // that handles the click.
        clickable(find(main.getWindow().getDecorView(), label)).performClick();
        // Under Robolectric the click only records an intent, and nothing starts; open reads that
        // intent and starts it.
        return open(main);
    }

    /** Opens the activity that a started (the last intent it started). */
    static Activity open(Activity from) throws Exception {
        // Takes a started intent off the shadow's record, so a second open on the same activity
        // returns a different intent or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Null means the click started no activity; the message names the activity that was
        // clicked.
        assertTrue("nothing started from " + from, next != null);
        // Callers cast the result to the screen they expect, so a wrong destination fails as a
        // ClassCastException at the call site.
        return StartApp.start(next);
    }

    /**
     * Walks up parents until one is clickable. If nothing above v is clickable, the walk reaches a
     * parent that is not a View and the cast throws. A null v, from a failed find, throws as well.
     */
    static View clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    /**
     * Depth-first search in child order that returns the first visible TextView whose text
     * contains the given text as a substring. EditText is a TextView, so typed input matches too.
     * Only children that have been created are searched, which is why the class asks for a tall
     * screen: RecyclerView rows that were never laid out are not there to find.
     */
    static TextView find(View view, String text) {
        // Checks only the view's own flag, for INVISIBLE and GONE, and skips the whole subtree
        // under it; it does not check whether the view is scrolled on screen.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Substring match, so for example "已解决" is found inside a longer label. Where several
        // views match, the earliest in child order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /**
     * StartApp.await signals a timeout with an AssertionError. This rethrows it with the last tip
     * and the server log so a failure shows what the app did instead.
     */
    void awaitShows(Activity a, String text) throws Exception {
        try {
            StartApp.await(() -> shows(a, text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; tip " + ToastUtil.lastMessage + "; log " + server.log());
        }
    }

    @Test
    public void confessionWallLoadsFromHome() throws Exception {
        CommunityApi.addConfession(server, other, "喜欢图书馆三楼的你", false, true);
        CommunityApi.addConfession(server, other, "谢谢帮我捡伞的同学", true, true);
        Activity list = fromHome("表白墙");
        assertTrue(list instanceof ConfessionListActivity);
        awaitShows(list, "喜欢图书馆三楼的你");
        assertTrue(shows(list, "谢谢帮我捡伞的同学"));
        // The log records the full path with its /api/v1 prefix and the status, unlike
        // server.count below, which is given a shortened form.
        assertTrue(server.log().toString(), server.log().contains("GET /api/v1/confessions?order=latest&limit=20&page=1 200"));
    }

    @Test
    public void treeholeListLoadsFromHome() throws Exception {
        CommunityApi.addTreehole(server, other, "今天有点累");
        Activity list = fromHome("树洞");
        assertTrue(list instanceof TreeholeListActivity);
        awaitShows(list, "今天有点累");
    }

    /**
     * Idling the main looper runs work the click posted, so a validation tip set by the click can
     * be checked at once with assertEquals, without a wait.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets the text directly without key events, replacing whatever the field held.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Exact equality, so a tip that merely contains text does not count; the tip is rechecked
     * until it matches or await gives up.
     */
    void awaitTip(String text) throws Exception {
        try {
            StartApp.await(() -> text.equals(ToastUtil.lastMessage));
        } catch (AssertionError e) {
            throw new AssertionError("tip \"" + text + "\" not shown; tip " + ToastUtil.lastMessage + "; log " + server.log());
        }
    }

    /** Clicks the row (or option) showing text in the last dialog. */
    static void clickInDialog(String text) {
        // The menu opened by the last click is the latest dialog. find searches only that dialog's
        // window, so matching text on the activity behind it is ignored.
        Dialog d = ShadowDialog.getLatestDialog();
        clickable(find(d.getWindow().getDecorView(), text)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Used after a menu action that opens a confirmation sheet. The sheet must already be the
     * latest dialog, or findViewById returns null and the click throws.
     */
    static void confirmSheet() {
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void postConfessionShowsOnTheWall() throws Exception {
        Activity list = fromHome("表白墙");
        click(list, R.id.btn_publish);
        CreateConfessionActivity create = (CreateConfessionActivity) open(list);
        click(create, R.id.btn_publish);
        // An empty publish is refused on the device: the tip is already set after click's looper
        // idle, with no wait.
        assertEquals("先写点什么再发布吧", ToastUtil.lastMessage);
        type(create, R.id.input_content, "想对你说早安");
        click(create, R.id.row_anonymous);
        click(create, R.id.btn_publish);
        awaitTip("发布成功");
        // A successful publish finishes the create screen; the wall stays open behind it and is
        // reloaded by hand below.
        assertTrue(create.isFinishing());
        assertTrue(CommunityApi.of(server).latest("confessions").getBoolean("is_anonymous"));
        ((ConfessionListActivity) list).reload();
        awaitShows(list, "想对你说早安");
    }

    @Test
    public void confessionDetailOpensFromTheWallAndKeepsClosedComments() throws Exception {
        CommunityApi.addConfession(server, other, "评论关掉了哦", false, false);
        Activity list = fromHome("表白墙");
        awaitShows(list, "评论关掉了哦");
        clickable(find(list.getWindow().getDecorView(), "评论关掉了哦")).performClick();
        ConfessionDetailActivity detail = (ConfessionDetailActivity) open(list);
        // The detail loads the confession after it opens; the checks below need it loaded.
        StartApp.await(() -> detail.confession != null);
        assertEquals("评论关掉了哦", detail.contentView.getText().toString());
        click(detail, R.id.comment_box);
        assertEquals("作者已关闭评论", ToastUtil.lastMessage);
    }

    /** The sort and category chips ask the server again; it answers that category only, hottest first. */
    @Test
    public void confessionChipsFilterOnTheServer() throws Exception {
        JSONObject quiet = CommunityApi.addConfession(server, other, "暗恋隔壁班", false, true).put("category", "暗恋");
        CommunityApi.addConfession(server, other, "谢谢食堂阿姨", false, true).put("category", "感谢");
        // The highest like_count makes this one come first once "最热" asks for the hottest order.
        CommunityApi.addConfession(server, other, "暗恋很久了", false, true).put("category", "暗恋").put("like_count", 9);
        Activity list = fromHome("表白墙");
        awaitShows(list, "暗恋隔壁班");
        clickable(find(list.getWindow().getDecorView(), "最热")).performClick();
        // Settling and idling lets the reload started by the sort chip finish before the category
        // chip is searched for.
        StartApp.settle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Searches only filterRow, because a whole-window search for "暗恋" would match the
        // confession rows "暗恋隔壁班" and "暗恋很久了" by substring.
        StartApp.await(() -> find(((ConfessionListActivity) list).filterRow, "暗恋") != null);
        clickable(find(((ConfessionListActivity) list).filterRow, "暗恋")).performClick();
        ConfessionListActivity cl = (ConfessionListActivity) list;
        // Waits for both conditions together: the "感谢" row gone and exactly the two "暗恋" items in
        // the adapter.
        StartApp.await(() -> !shows(list, "谢谢食堂阿姨") && cl.adapter.items.size() == 2);
        // Exactly one hot request with the category in percent-encoded form, so the chip filtered
        // on the server and sent no duplicate request.
        assertEquals(1, server.count("GET confessions?order=hot&limit=20&page=1&category=%E6%9A%97%E6%81%8B"));
        assertEquals("暗恋很久了", ((com.galvoto.quanzi.model.Confession) cl.adapter.items.get(0)).content);
        // Second place goes to the item with no likes, matched by the id the server gave it.
        assertEquals(quiet.getLong("id"), ((com.galvoto.quanzi.model.Confession) cl.adapter.items.get(1)).id);
    }

    /** A confession posted while the wall is read repeats a row on the next page; scrolling still loads the pages after it. */
    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void wallKeepsLoadingPagesAfterARepeatedRow() throws Exception {
        // Worked count with pages of 20, newest first. Page 1 holds items 45 to 26, which gives 20
        // rows. The post added next shifts everything down one, so page 2 holds items 26 to 7; 26
        // repeats, leaving 19 new rows and 39 in all. Page 3 holds items 6 to 1, adding 6 rows for
        // 45. The new post itself is never loaded.
        for (int i = 1; i <= 45; i++) CommunityApi.addConfession(server, other, "第 " + i + " 条", false, true);
        ConfessionListActivity list = (ConfessionListActivity) fromHome("表白墙");
        StartApp.await(() -> list.adapter.items.size() == 20);
        CommunityApi.addConfession(server, other, "刚发的", false, true);
        // Scrolling far past the end makes the list request its next page; this test uses a short
        // screen so the list can scroll at all.
        list.recyclerView.scrollBy(0, 100000);
        StartApp.await(() -> list.adapter.items.size() == 39);
        list.recyclerView.scrollBy(0, 100000);
        StartApp.await(() -> list.adapter.items.size() == 45);
    }

    /** While confessions wait for review the author is told so, and the wall does not show it yet. */
    @Test
    public void confessionUnderReviewIsNotOnTheWall() throws Exception {
        // Makes the server keep new confessions as pending, so the publish answer changes the tip
        // and the item's status.
        CommunityApi.of(server).reviewConfessions = true;
        Activity list = fromHome("表白墙");
        click(list, R.id.btn_publish);
        CreateConfessionActivity create = (CreateConfessionActivity) open(list);
        type(create, R.id.input_content, "等审核的表白");
        click(create, R.id.btn_publish);
        awaitTip("已提交，审核通过后会出现在广场");
        assertEquals("pending", CommunityApi.of(server).latest("confessions").getString("status"));
        // Recording the count first lets the wait below tell when the reload has reached the
        // server. Otherwise the absence check could pass before the list had been refreshed.
        int loads = server.count("GET confessions?order=latest&limit=20&page=1");
        ((ConfessionListActivity) list).reload();
        StartApp.await(() -> server.count("GET confessions?order=latest&limit=20&page=1") > loads);
        StartApp.settle();
        ShadowLooper.idleMainLooper();
        // Checked only after settling and idling, so the reload's response has been shown; an
        // absent row then means the wall left it out.
        assertFalse(shows(list, "等审核的表白"));
    }

    /** The author edits a confession from its detail (prefilled from the server), then deletes it. */
    @Test
    public void authorEditsAndDeletesAConfession() throws Exception {
        // Authored by the same phone that fromHome signs in with, so the detail treats the
        // signed-in user as the author and offers edit and delete.
        JSONObject c = CommunityApi.addConfession(server, CommunityApi.person(server, "13800001234"), "初稿", false, true);
        Activity list = fromHome("表白墙");
        awaitShows(list, "初稿");
        clickable(find(list.getWindow().getDecorView(), "初稿")).performClick();
        ConfessionDetailActivity detail = (ConfessionDetailActivity) open(list);
        StartApp.await(() -> detail.confession != null);
        click(detail, R.id.btn_edit);
        CreateConfessionActivity edit = (CreateConfessionActivity) open(detail);
        // The edit screen fills its input from the server after it opens. contentEquals compares
        // the Editable's characters.
        StartApp.await(() -> "初稿".contentEquals(edit.contentInput.getText()));
        type(edit, R.id.input_content, "改好的表白");
        click(edit, R.id.btn_publish);
        awaitTip("已保存");
        assertEquals("改好的表白", c.getString("content"));
        // The detail is still alive under the finished editor, so delete is started from it
        // directly.
        click(detail, R.id.btn_delete);
        confirmSheet();
        awaitTip("已删除");
        // item returns null once the server has removed the confession.
        assertEquals(null, CommunityApi.of(server).item("confessions", c.getLong("id")));
    }

    @Test
    public void treeholePostShowsInListAndMine() throws Exception {
        TreeholeListActivity list = (TreeholeListActivity) fromHome("树洞");
        click(list, R.id.btn_publish);
        Activity create = open(list);
        click(create, R.id.btn_submit);
        assertEquals("写点什么再发布吧", ToastUtil.lastMessage);
        // One character over the limit, so the length check fails after the empty check has
        // passed.
        type(create, R.id.input_content, "x".repeat(2001));
        click(create, R.id.btn_submit);
        assertEquals("最多 2000 字", ToastUtil.lastMessage);
        type(create, R.id.input_content, "心事说给树洞听");
        click(create, R.id.btn_submit);
        awaitTip("已发布");
        // The list does not pick up the new post on its own here; loading page 1 again is what
        // shows it.
        list.loadPage(1, true);
        awaitShows(list, "心事说给树洞听");
        click(list, R.id.btn_mine);
        Activity mine = open(list);
        awaitShows(mine, "心事说给树洞听");
    }

    @Test
    public void treeholeCommentOwnerEditAndDelete() throws Exception {
        long id = CommunityApi.addTreehole(server, CommunityApi.person(server, "13800001234"), "我的树洞").getLong("id");
        TreeholeListActivity list = (TreeholeListActivity) fromHome("树洞");
        awaitShows(list, "我的树洞");
        clickable(find(list.getWindow().getDecorView(), "我的树洞")).performClick();
        TreeholeDetailActivity detail = (TreeholeDetailActivity) open(list);
        awaitShows(detail, "我的树洞");
        // An empty comment is refused on the device with a tip, with no request made.
        click(detail, R.id.btn_send);
        assertEquals("说点什么吧", ToastUtil.lastMessage);
        type(detail, R.id.input_comment, "抱抱你");
        click(detail, R.id.btn_send);
        awaitTip("评论已发出");
        awaitShows(detail, "抱抱你");
        click(detail, R.id.btn_more);
        // The owner's menu opens as a dialog, and "编辑这条" inside it starts the editor as an
        // activity from detail.
        clickInDialog("编辑这条");
        Activity edit = open(detail);
        // The editor opens prefilled with the current content, read synchronously right after
        // open.
        assertEquals("我的树洞", ((EditText) edit.findViewById(R.id.input_content)).getText().toString());
        type(edit, R.id.input_content, "改过的树洞");
        click(edit, R.id.btn_submit);
        awaitTip("已保存");
        assertEquals("改过的树洞", CommunityApi.of(server).item("treehole", id).getString("content"));
        // The detail is still alive after the editor closes, so its menu is used again to delete.
        click(detail, R.id.btn_more);
        clickInDialog("删除这条");
        confirmSheet();
        awaitTip("已删除");
        assertEquals(null, CommunityApi.of(server).item("treehole", id));
    }

    @Test
    public void unknownTreeholeShowsTheServerMessage() throws Exception {
        // Opens the detail directly with an id that was never seeded; the tip expected is the
        // server's own message for it.
        StartApp.start(new Intent(RuntimeEnvironment.getApplication(), TreeholeDetailActivity.class).putExtra("treehole_id", 999L));
        awaitTip("这条树洞不存在或已被删除");
    }

    // ---- memories ----

    @Test
    public void memoryListFiltersByKindAndShowsMine() throws Exception {
        CommunityApi.addMemory(server, other, "memory", "老街口的照相馆", server.urlOf("files/1/a.png"));
        CommunityApi.addMemory(server, other, "snapshot", "今天的晚霞", server.urlOf("files/1/b.png"));
        MemoryListActivity list = (MemoryListActivity) fromHome("往事");
        awaitShows(list, "老街口的照相馆");
        assertTrue(shows(list, "今天的晚霞"));
        // Switching tabs asks the server again with kind=snapshot instead of filtering locally, as
        // the count below shows.
        click(list, R.id.tab_snapshot);
        StartApp.await(() -> !shows(list, "老街口的照相馆"));
        assertTrue(shows(list, "今天的晚霞"));
        assertEquals(1, server.count("GET memories?page=1&limit=20&kind=snapshot"));
        click(list, R.id.btn_mine);
        MemoryListActivity mine = (MemoryListActivity) open(list);
        // My memories open in the same MemoryListActivity class with its mine flag set, and they
        // load from a separate endpoint.
        assertTrue(mine.mine);
        StartApp.await(() -> server.count("GET memories/mine") == 1);
    }

    @Test
    public void postMemoryUploadsThePhotoFirst() throws Exception {
        MemoryListActivity list = (MemoryListActivity) fromHome("往事");
        click(list, R.id.btn_publish);
        CreateMemoryActivity create = (CreateMemoryActivity) open(list);
        StartApp.await(() -> !create.declarationVersion.isEmpty());
        click(create, R.id.btn_submit);
        assertEquals("至少选一张照片", ToastUtil.lastMessage);
        // Adds the image straight to the picked list, bypassing the system picker that Robolectric
        // cannot drive.
        create.newImageUris.add(Uri.fromFile(png(create)));
        click(create, R.id.btn_submit);
        // Checks run in a fixed order, photo, then title or text, then declaration. Each step
        // supplies only the next missing piece.
        assertEquals("写个标题或说两句，别让人猜", ToastUtil.lastMessage);
        type(create, R.id.input_title, "外婆家的老院子");
        click(create, R.id.btn_submit);
        assertEquals("请先勾选原创与授权声明", ToastUtil.lastMessage);
        click(create, R.id.row_declaration);
        click(create, R.id.btn_submit);
        awaitTip("已上传");
        JSONObject posted = CommunityApi.of(server).latest("memories");
        assertEquals("外婆家的老院子", posted.getString("title"));
        assertEquals("v1", posted.getString("declaration_version"));
        // The photo is sent to uploads once before the post, and the post stores the URL the
        // server returned.
        assertEquals(1, server.count("POST uploads"));
        assertTrue(posted.getJSONArray("images").getString(0).startsWith(server.urlOf("files/")));
    }

    @Test
    public void memoryLikeAndOwnerTakesItOffline() throws Exception {
        // Owned by the signed-in user, so the detail's menu offers taking the item offline.
        JSONObject m = CommunityApi.addMemory(server, CommunityApi.person(server, "13800001234"), "memory", "旧时光", server.urlOf("files/1/a.png"));
        MemoryListActivity list = (MemoryListActivity) fromHome("往事");
        awaitShows(list, "旧时光");
        clickable(find(list.getWindow().getDecorView(), "旧时光")).performClick();
        MemoryDetailActivity detail = (MemoryDetailActivity) open(list);
        StartApp.await(() -> detail.memory != null);
        click(detail, R.id.like_box);
        // The like count shows as "1" once the server's answer comes back; the count below proves
        // exactly one like request.
        StartApp.await(() -> "1".contentEquals(detail.likesView.getText()));
        assertEquals(1, server.count("POST memories/" + m.getLong("id") + "/like"));
        click(detail, R.id.btn_more);
        clickInDialog("下架这条内容");
        confirmSheet();
        // Taking the item offline finishes the detail.
        StartApp.await(detail::isFinishing);
        assertEquals("offline", m.getString("status"));
        // Read from ShadowToast rather than ToastUtil; the toast shown as the detail closes is
        // what is checked.
        assertEquals("已下架", ShadowToast.getTextOfLatestToast());
    }

    /** A memory I liked shows as liked when its detail opens again. */
    @Test
    public void likedMemoryShowsLikedWhenOpenedAgain() throws Exception {
        CommunityApi.addMemory(server, other, "memory", "旧时光", server.urlOf("files/1/a.png"));
        MemoryListActivity list = (MemoryListActivity) fromHome("往事");
        awaitShows(list, "旧时光");
        clickable(find(list.getWindow().getDecorView(), "旧时光")).performClick();
        MemoryDetailActivity detail = (MemoryDetailActivity) open(list);
        StartApp.await(() -> detail.memory != null);
        click(detail, R.id.like_box);
        StartApp.await(() -> "1".contentEquals(detail.likesView.getText()));
        // Starts a new instance with the same intent, so the liked state has to come from what it
        // loads, not from the earlier instance's views.
        MemoryDetailActivity again = (MemoryDetailActivity) StartApp.start(detail.getIntent());
        StartApp.await(() -> again.memory != null);
        // The like count's text color is the check that the item loaded as liked.
        assertEquals(again.getResources().getColor(R.color.like_on), again.likesView.getCurrentTextColor());
    }

    // ---- loudspeaker ----

    @Test
    public void loudspeakerListOpensDetailAndMine() throws Exception {
        StartApp.signIn(server, "13800001234");
        // server.keep stores the audio bytes. Its result is passed to addLoudspeaker along with a
        // duration of 3000 ms and the transcript.
        CommunityApi.addLoudspeaker(server, other, server.keep("a.m4a", "audio/mp4", new byte[]{1, 2, 3}), 3000, "失物招领：一把蓝伞");
        Activity list = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), LoudspeakerListActivity.class));
        awaitShows(list, "失物招领：一把蓝伞");
        clickable(find(list.getWindow().getDecorView(), "失物招领：一把蓝伞")).performClick();
        LoudspeakerDetailActivity detail = (LoudspeakerDetailActivity) open(list);
        StartApp.await(() -> detail.loudspeaker != null);
        assertEquals("失物招领：一把蓝伞", detail.transcriptView.getText().toString());
        // Mine is opened from the list, which stays alive under the detail; the click records
        // another intent, which open then reads.
        click(list, R.id.btn_mine);
        Activity mine = open(list);
        assertTrue(mine instanceof LoudspeakerMineActivity);
        StartApp.await(() -> server.count("GET loudspeaker/mine") == 1);
    }

    @Test
    public void authorDeletesALoudspeakerFromItsDetail() throws Exception {
        Store.User me = CommunityApi.person(server, "13800001234");
        long id = CommunityApi.addLoudspeaker(server, me, server.keep("b.m4a", "audio/mp4", new byte[]{1, 2, 3}), 2000, "我的喇叭").getLong("id");
        StartApp.signIn(server, "13800001234");
        Activity list = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), LoudspeakerListActivity.class));
        awaitShows(list, "我的喇叭");
        clickable(find(list.getWindow().getDecorView(), "我的喇叭")).performClick();
        LoudspeakerDetailActivity detail = (LoudspeakerDetailActivity) open(list);
        StartApp.await(() -> detail.loudspeaker != null);
        click(detail, R.id.btn_more);
        clickInDialog("删除");
        confirmSheet();
        StartApp.await(detail::isFinishing);
        assertEquals(null, CommunityApi.of(server).item("loudspeaker", id));
    }

    @Test
    public void publishLoudspeakerUploadsTheRecording() throws Exception {
        StartApp.signIn(server, "13800001234");
        Activity list = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), LoudspeakerListActivity.class));
        click(list, R.id.btn_record);
        CreateLoudspeakerActivity create = (CreateLoudspeakerActivity) open(list);
        click(create, R.id.btn_publish);
        // With nothing recorded, publishing is refused before any request.
        assertEquals("先按住按钮录一段", ToastUtil.lastMessage);
        // What the recorder would leave: a file and its length (Robolectric's MediaRecorder writes none).
        create.recordedFile = File.createTempFile("voice", ".m4a");
        java.nio.file.Files.write(create.recordedFile.toPath(), new byte[]{0, 0, 0, 24});
        // 600 ms is short enough that the publish is answered with the too-short tip.
        create.durationMs = 600;
        click(create, R.id.btn_publish);
        awaitTip("太短了，按住多说一会儿");
        // Raising the length on the same file makes the next publish go through.
        create.durationMs = 4200;
        type(create, R.id.input_text, "晚上八点操场放电影");
        click(create, R.id.btn_publish);
        awaitTip("已发出");
        JSONObject posted = CommunityApi.of(server).latest("loudspeaker");
        assertEquals(4200, posted.getInt("duration_ms"));
        assertEquals("晚上八点操场放电影", posted.getString("transcript"));
        // The count covers every publish attempt in this test, the rejected short one included.
        assertEquals(2, server.count("POST uploads"));
    }

    // ---- favours ----

    @Test
    public void favorPostShowsInListAndMine() throws Exception {
        StartApp.signIn(server, "13800001234");
        FavorListActivity list = (FavorListActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(), FavorListActivity.class));
        click(list, R.id.btn_publish);
        CreateFavorActivity create = (CreateFavorActivity) open(list);
        click(create, R.id.btn_submit);
        // Title is checked first and content second; each missing field gives its own tip.
        assertEquals("请填写标题", ToastUtil.lastMessage);
        type(create, R.id.input_title, "帮取个快递");
        click(create, R.id.btn_submit);
        assertEquals("请填写具体说明", ToastUtil.lastMessage);
        type(create, R.id.input_content, "菜鸟驿站一个小件");
        click(create, R.id.btn_submit);
        awaitTip("已发布，等邻居搭话");
        // Refreshing by hand shows the new favour, since the list does not reload when the create
        // screen closes.
        list.refresh();
        awaitShows(list, "帮取个快递");
        click(list, R.id.btn_mine);
        Activity mine = open(list);
        awaitShows(mine, "帮取个快递");
    }

    /** Waits for the sent reply's answer and the reloads it starts (the typed text shows in the input before). */
    void awaitReplied(Activity detail, String reply) throws Exception {
        // The tip comes first because the typed reply is still in the EditText, and find matches
        // EditText text. Waiting for the text alone could succeed before the reply was sent.
        // Settling and idling then let the reloads run before the reply is looked for in the
        // thread.
        awaitTip("已回复，发起人会收到通知");
        StartApp.settle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        awaitShows(detail, reply);
    }

    @Test
    public void favorReplyUntilTheOwnerMarksItDone() throws Exception {
        Store.User me = CommunityApi.person(server, "13800001234");
        // Owned by the signed-in user, so the menu offers marking it done and deleting.
        JSONObject f = CommunityApi.addFavor(server, me, "borrow", "借个梯子", "换灯泡用一下");
        StartApp.signIn(server, "13800001234");
        Activity list = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), FavorListActivity.class));
        awaitShows(list, "借个梯子");
        clickable(find(list.getWindow().getDecorView(), "借个梯子")).performClick();
        FavorDetailActivity detail = (FavorDetailActivity) open(list);
        StartApp.await(() -> detail.favor != null);
        click(detail, R.id.btn_send);
        assertEquals("说一句你想怎么帮", ToastUtil.lastMessage);
        type(detail, R.id.input_reply, "我家有，下楼来拿");
        click(detail, R.id.btn_send);
        awaitReplied(detail, "我家有，下楼来拿");
        click(detail, R.id.btn_more);
        clickInDialog("标记为已解决");
        // The detail's loaded favour turns done after the server answers; the stored item then has
        // status "done".
        StartApp.await(() -> detail.favor.done());
        assertEquals("done", f.getString("status"));
        type(detail, R.id.input_reply, "还要吗");
        click(detail, R.id.btn_send);
        // A reply to a solved favour is refused on the device, right after the click, with no
        // wait.
        assertEquals("这条求助已解决，不用再回复了", ToastUtil.lastMessage);
        click(list, R.id.btn_mine);
        Activity mine = open(list);
        // My favours list shows my reply with the "我留的言：" prefix and the "已解决" badge.
        awaitShows(mine, "我留的言：我家有，下楼来拿");
        assertTrue(shows(mine, "已解决"));
    }

    @Test
    public void ownerDeletesAFavorWithItsReplies() throws Exception {
        Store.User me = CommunityApi.person(server, "13800001234");
        long id = CommunityApi.addFavor(server, me, "carry", "帮带瓶酱油", "路过超市的话").getLong("id");
        StartApp.signIn(server, "13800001234");
        Activity list = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), FavorListActivity.class));
        awaitShows(list, "帮带瓶酱油");
        clickable(find(list.getWindow().getDecorView(), "帮带瓶酱油")).performClick();
        FavorDetailActivity detail = (FavorDetailActivity) open(list);
        StartApp.await(() -> detail.favor != null);
        type(detail, R.id.input_reply, "我顺路");
        click(detail, R.id.btn_send);
        awaitReplied(detail, "我顺路");
        click(detail, R.id.btn_more);
        clickInDialog("删除这条求助");
        confirmSheet();
        // After "已删除" the screen loads the favour again, and shows the server's answer for it.
        awaitTip("这条求助不存在或已删除");
        // The delete reached the server and was answered 204.
        assertTrue(server.log().contains("DELETE /api/v1/favors/posts/" + id + " 204"));
        assertEquals(null, CommunityApi.of(server).item("favors", id));
        // No stored replies remain, so the reply sent above was removed along with the favour.
        assertEquals("[]", CommunityApi.of(server).latestReplies().toString());
    }

    /**
     * Writes the bytes decoded from the literal below into pick.png in the activity's cache
     * directory, replacing any earlier file, and returns it for Uri.fromFile.
     */
    static File png(Activity a) throws Exception {
        File f = new File(a.getCacheDir(), "pick.png");
        java.nio.file.Files.write(f.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        return f;
    }
}

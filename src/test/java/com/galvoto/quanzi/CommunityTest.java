package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.ConfessionListActivity;
import com.galvoto.quanzi.ui.CreateConfessionActivity;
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
    ApiServer server;
    Store.User other;

    @Before
    public void serve() throws Exception {
        server = StartApp.serve(false);
        other = CommunityApi.person(server, "13900001111");
        ToastUtil.lastMessage = "";
    }

    @After
    public void stop() throws Exception {
        ForegroundMonitor.stop();
        server.shutdown();
    }

    /** Signs in as a user and opens the home grid's entry named label from MainActivity. */
    Activity fromHome(String label) throws Exception {
        StartApp.signIn(server, "13800001234");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.await(() -> find(main.getWindow().getDecorView(), label) != null);
        clickable(find(main.getWindow().getDecorView(), label)).performClick();
        return open(main);
    }

    /** Opens the activity that a started (the last intent it started). */
    static Activity open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from, next != null);
        return StartApp.start(next);
    }

    static View clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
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
        assertTrue(server.log().toString(), server.log().contains("GET /api/v1/confessions?order=latest&limit=20&page=1 200"));
    }

    @Test
    public void treeholeListLoadsFromHome() throws Exception {
        CommunityApi.addTreehole(server, other, "今天有点累");
        Activity list = fromHome("树洞");
        assertTrue(list instanceof TreeholeListActivity);
        awaitShows(list, "今天有点累");
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    void awaitTip(String text) throws Exception {
        try {
            StartApp.await(() -> text.equals(ToastUtil.lastMessage));
        } catch (AssertionError e) {
            throw new AssertionError("tip \"" + text + "\" not shown; tip " + ToastUtil.lastMessage + "; log " + server.log());
        }
    }

    /** Clicks the row (or option) showing text in the last dialog. */
    static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        clickable(find(d.getWindow().getDecorView(), text)).performClick();
        ShadowLooper.idleMainLooper();
    }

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
        assertEquals("先写点什么再发布吧", ToastUtil.lastMessage);
        type(create, R.id.input_content, "想对你说早安");
        click(create, R.id.row_anonymous);
        click(create, R.id.btn_publish);
        awaitTip("发布成功");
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
        StartApp.await(() -> detail.confession != null);
        assertEquals("评论关掉了哦", detail.contentView.getText().toString());
        click(detail, R.id.comment_box);
        assertEquals("作者已关闭评论", ToastUtil.lastMessage);
    }

    @Test
    public void treeholePostShowsInListAndMine() throws Exception {
        TreeholeListActivity list = (TreeholeListActivity) fromHome("树洞");
        click(list, R.id.btn_publish);
        Activity create = open(list);
        click(create, R.id.btn_submit);
        assertEquals("写点什么再发布吧", ToastUtil.lastMessage);
        type(create, R.id.input_content, "x".repeat(2001));
        click(create, R.id.btn_submit);
        assertEquals("最多 2000 字", ToastUtil.lastMessage);
        type(create, R.id.input_content, "心事说给树洞听");
        click(create, R.id.btn_submit);
        awaitTip("已发布");
        list.loadPage(1, true);
        awaitShows(list, "心事说给树洞听");
        click(list, R.id.btn_mine);
        Activity mine = open(list);
        awaitShows(mine, "心事说给树洞听");
    }

    @Test
    public void treeholeCommentAndOwnerDelete() throws Exception {
        TreeholeListActivity list = (TreeholeListActivity) fromHome("树洞");
        long id = CommunityApi.addTreehole(server, CommunityApi.person(server, "13800001234"), "我的树洞").getLong("id");
        list.loadPage(1, true);
        awaitShows(list, "我的树洞");
        clickable(find(list.getWindow().getDecorView(), "我的树洞")).performClick();
        TreeholeDetailActivity detail = (TreeholeDetailActivity) open(list);
        awaitShows(detail, "我的树洞");
        click(detail, R.id.btn_send);
        assertEquals("说点什么吧", ToastUtil.lastMessage);
        type(detail, R.id.input_comment, "抱抱你");
        click(detail, R.id.btn_send);
        awaitTip("评论已发出");
        awaitShows(detail, "抱抱你");
        click(detail, R.id.btn_more);
        clickInDialog("删除这条");
        confirmSheet();
        awaitTip("已删除");
        assertEquals(null, CommunityApi.of(server).item("treehole", id));
    }

    @Test
    public void unknownTreeholeShowsTheServerMessage() throws Exception {
        StartApp.start(new Intent(RuntimeEnvironment.getApplication(), TreeholeDetailActivity.class).putExtra("treehole_id", 999L));
        awaitTip("这条树洞不存在或已被删除");
    }
}

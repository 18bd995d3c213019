/*
 * Drives the notice center and the bell on the message tab through Robolectric against a local
 * ApiServer. Each test signs in a fresh user in signIn, and stop shuts ForegroundMonitor and the
 * server down. Notices are seeded with MessagesApi.notify, usually before a screen opens and in
 * the push test after it. open starts NoticeActivity and waits until its first page is loaded.
 * server.count shows which HTTP calls the screens made, and tab and sw find views by label or by
 * position in the built layout.
 */
package com.galvoto.quanzi;

import static com.galvoto.quanzi.MessagesTest.clickInDialog;
import static com.galvoto.quanzi.MessagesTest.row;
import static com.galvoto.quanzi.MessagesTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galvoto.quanzi.ui.DmFragment;
import com.galvoto.quanzi.ui.NoticeActivity;
import com.galvoto.quanzi.ui.NoticeSettingsActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiServer;
import stubs.MessagesApi;
import unnamed.ForegroundMonitor;
import unnamed.SessionManager;

/** The notice center (NoticeActivity) and the message tab's bell, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    ApiServer server;
    long me;

    @Before
    public void signIn() throws Exception {
        server = StartApp.serve(false);
        // signIn returns a context whose session holds the new user's id, and every
        // MessagesApi.notify below uses that id as the recipient.
        me = SessionManager.getInstance(StartApp.signIn(server, "13800002222")).getUserId();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // drop the screens the sign-in opened
    }

    @After
    public void stop() throws Exception {
        ForegroundMonitor.stop();
        // These ForegroundMonitor members are static, so they are cleared here rather than left
        // behind for the next test.
        ForegroundMonitor.realtimeConfig = null;
        ForegroundMonitor.listeners.clear(); // the screens left open here stop listening, as when they pause
        // The server is shut down last, after the monitor and its listeners have been stopped.
        server.shutdown();
    }

    NoticeActivity open() throws Exception {
        NoticeActivity a = (NoticeActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class));
        // A counted request alone does not mean its response was applied, so the wait also
        // requires the refresh spinner to have stopped. The exact query string is the first page,
        // with limit 50.
        StartApp.await(() -> server.count("GET notifications?limit=50&page=1") >= 1 && !a.refreshLayout.isRefreshing());
        return a;
    }

    /**
     * Labels carry their count, for example "评论 2", so the match is on the whole text; a missing
     * tab fails the test with the label it looked for.
     */
    static TextView tab(NoticeActivity a, String label) {
        for (int i = 0; i < a.tabBox.getChildCount(); i++) {
            TextView t = (TextView) a.tabBox.getChildAt(i);
            if (t.getText().toString().equals(label)) return t;
        }
        throw new AssertionError("no tab " + label);
    }

    @Test
    public void bellOpensTheNoticesAndTheReplyFilterKeepsReplies() throws Exception {
        // Only this notice has the reply extra, so it is the one expected to survive the reply
        // filter below.
        MessagesApi.notify(server, me, "comment", "sender_name", "小林", "content", "回复了你：说得对", "extra", "{\"reply\":true}");
        MessagesApi.notify(server, me, "comment", "sender_name", "小王", "content", "评论了你的帖子");
        MessagesApi.notify(server, me, "like", "sender_name", "小李", "content", "赞了你的帖子");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navBar.setSelectedItemId(R.id.nav_message);
        // The fragment and its badge may not exist until the message tab is attached, hence the
        // null checks; "3" is one per seeded notice.
        StartApp.await(() -> MessagesTest.dmFragment(main) != null && MessagesTest.dmFragment(main).noticeBadge != null
                && "3".equals(MessagesTest.dmFragment(main).noticeBadge.getText().toString()));
        DmFragment dm = MessagesTest.dmFragment(main);
        dm.getView().findViewById(R.id.btn_notice).performClick();
        // The bell only records a start intent, so the test checks its target and then opens
        // NoticeActivity itself through open.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), next.getComponent().getClassName());

        NoticeActivity a = open();
        StartApp.await(() -> a.notices.size() == 3 && a.noticeAdapter.items.size() == 3);
        StartApp.await(() -> a.tabBox.getChildCount() > 0 && a.totalUnread == 3);
        // Two of the three seeded notices are comments, so the comment tab reads "评论 2" and
        // narrows the list to 2.
        tab(a, "评论 2").performClick();
        StartApp.await(() -> a.noticeAdapter.items.size() == 2);
        a.replyOnlyChip.performClick();
        // The filtered request carries reply=1 and no page parameter, unlike the first load, and
        // must be sent exactly once.
        StartApp.await(() -> server.count("GET notifications?reply=1&limit=50") == 1);
        StartApp.settle();
        StartApp.await(() -> a.noticeAdapter.items.size() == 1);
        assertEquals("回复了你：说得对", a.noticeAdapter.items.get(0).content);
    }

    @Test
    public void tappedNoticeIsMarkedReadAndOpensItsLink() throws Exception {
        // The returned id builds the click path asserted below, and the link "/post/12" should
        // open PostDetailActivity with post_id 12.
        long id = MessagesApi.notify(server, me, "comment", "sender_name", "小林", "content", "评论了你的帖子", "link", "/post/12");
        NoticeActivity a = open();
        StartApp.await(() -> a.noticeAdapter.items.size() == 1);
        View r = row(a.recyclerView, 0);
        assertEquals(View.VISIBLE, r.findViewById(R.id.unread_dot).getVisibility());
        r.performClick();
        // peek waits without consuming the intent, so the following get still returns it.
        StartApp.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getLongExtra("post_id", 0));
        assertEquals(1, server.count("POST notifications/" + id + "/click"));
        // After the click the row's unread dot goes from VISIBLE to GONE.
        StartApp.await(() -> row(a.recyclerView, 0).findViewById(R.id.unread_dot).getVisibility() == View.GONE);
    }

    @Test
    public void readAllThenClearReadRemovesThem() throws Exception {
        MessagesApi.notify(server, me, "like", "content", "赞了你的帖子");
        MessagesApi.notify(server, me, "follow", "content", "关注了你");
        NoticeActivity a = open();
        StartApp.await(() -> a.notices.size() == 2);
        // Nothing is read yet, so clearing is refused with a message and no DELETE reaches the
        // server.
        a.findViewById(R.id.btn_clear_read).performClick();
        assertTrue(shows(a.getWindow().getDecorView(), "没有已读通知可清除"));
        assertEquals(0, server.count("DELETE notifications/read"));

        a.findViewById(R.id.btn_read_all).performClick();
        StartApp.await(() -> shows(a.getWindow().getDecorView(), "已全部标记为已读"));
        assertTrue(a.notices.get(0).read && a.notices.get(1).read);
        a.findViewById(R.id.btn_clear_read).performClick();
        // Clearing asks for confirmation; both notices are read by now, hence "已清除 2 条已读通知".
        clickInDialog("清除");
        StartApp.await(() -> shows(a.getWindow().getDecorView(), "已清除 2 条已读通知"));
        StartApp.await(() -> a.notices.isEmpty());
    }

    @Test
    public void pushedNoticeReloadsTheOpenList() throws Exception {
        NoticeActivity a = open();
        // The push is sent only after the user is online on the realtime channel, so the notice
        // below has a connection to arrive on.
        StartApp.await(() -> server.realtime.isOnline(me));
        assertTrue(a.notices.isEmpty());
        MessagesApi.notify(server, me, "system", "title", "系统通知", "content", "欢迎加入");
        StartApp.await(() -> a.notices.size() == 1);
        assertEquals("欢迎加入", a.notices.get(0).content);
    }

    /** 设置 → 通知设置: every type loads on; 点赞 switched off is saved and shows off when the screen opens again. */
    @Test
    public void noticeSettingsKeepAFlippedSwitch() throws Exception {
        SettingsActivity settings = (SettingsActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        NoticeSettingsActivity a = (NoticeSettingsActivity) AccountTest.open(settings, "通知设置");
        // One row is built per entry of notificationTypes, so a matching child count means the
        // settings have loaded.
        StartApp.await(() -> a.listBox.getChildCount() == NoticeSettingsActivity.notificationTypes.length);
        assertTrue(sw(a, 0).isChecked() && sw(a, 1).isChecked());
        a.listBox.getChildAt(0).performClick(); // the row flips its switch: 点赞
        // Waits for exactly one PUT and for changedKeys to empty after the flip.
        StartApp.await(() -> server.count("PUT notifications/settings") == 1 && a.changedKeys.isEmpty());
        // A second screen is opened from the same SettingsActivity, so its switch states come from
        // a fresh load.
        NoticeSettingsActivity again = (NoticeSettingsActivity) AccountTest.open(settings, "通知设置");
        StartApp.await(() -> again.listBox.getChildCount() == NoticeSettingsActivity.notificationTypes.length);
        assertTrue(!sw(again, 0).isChecked() && sw(again, 1).isChecked());
    }

    /**
     * Each row is taken as a ViewGroup whose second child is its switch; any other layout makes
     * these casts throw.
     */
    static SwitchCompat sw(NoticeSettingsActivity a, int row) {
        return (SwitchCompat) ((ViewGroup) a.listBox.getChildAt(row)).getChildAt(1);
    }
}

package com.galvoto.quanzi;

import static com.galvoto.quanzi.MessagesTest.clickInDialog;
import static com.galvoto.quanzi.MessagesTest.find;
import static com.galvoto.quanzi.MessagesTest.row;
import static com.galvoto.quanzi.MessagesTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galvoto.quanzi.model.AiMessage;
import com.galvoto.quanzi.model.CsMessage;
import com.galvoto.quanzi.ui.AiChatActivity;
import com.galvoto.quanzi.ui.CsChatActivity;
import com.galvoto.quanzi.ui.CsListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubs.ApiServer;
import stubs.MessagesApi;
import unnamed.ForegroundMonitor;
import unnamed.SessionManager;
import unnamed.SocketEventListener;

/** Support chat and tickets (CsListActivity, CsChatActivity) and the AI chat, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    ApiServer server;
    /**
     * The signed-in user's id, used to ask whether the server sees that user online and to seed
     * posts owned by the user.
     */
    long me;

    @Before
    public void signIn() throws Exception {
        server = StartApp.serve(false);
        // StartApp.signIn returns the LoginActivity it used; the process-wide session, reset by
        // serve, is read through it.
        me = SessionManager.getInstance(StartApp.signIn(server, "13800003333")).getUserId();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // drop the screens the sign-in opened
    }

    @After
    public void stop() throws Exception {
        ForegroundMonitor.stop();
        ForegroundMonitor.realtimeConfig = null;
        ForegroundMonitor.listeners.clear(); // the screens left open here stop listening, as when they pause
        server.shutdown();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none; the start sheet's input is reached this way instead of by id.
     */
    static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) view).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    CsListActivity openList() throws Exception {
        CsListActivity list = (CsListActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(), CsListActivity.class));
        // Both conditions are needed: at least one conversations fetch, and the refresh spinner
        // stopped, so the list shows the answer and not a loading state.
        StartApp.await(() -> server.count("GET cs/conversations") >= 1 && !list.refreshLayout.isRefreshing());
        return list;
    }

    @SuppressWarnings("unchecked")
    static List<CsMessage> messages(CsChatActivity chat) {
        // The cast assumes that the adapter's source holds CsMessage items. The tests poll its
        // size, so they rely on it being the list that the chat fills.
        return (List<CsMessage>) chat.messageAdapter.source;
    }

    @Test
    public void newConversationGetsComputedAgentRepliesThenEndsRatesAndReopens() throws Exception {
        CsListActivity list = openList();
        // With no conversations yet, the empty view carries the two-line hint.
        StartApp.await(() -> shows(list.emptyView, "还没有联系过客服\n点右上角发起会话"));
        list.actionButton.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        editText(sheet.getWindow().getDecorView()).setText("改昵称");
        clickInDialog("发起");
        // Opening the chat waits for the conversation to be created on the server, so the test
        // waits for a recorded start instead of checking at once.
        StartApp.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CsChatActivity.class.getName(), next.getComponent().getClassName());
        boolean[] ready = {false}; // the socket's "ready" reaches every listener in one task; the chat's own reloads its messages
        // Added before the chat starts, so the "ready" event cannot arrive before anyone listens.
        ForegroundMonitor.addListener((SocketEventListener) (event, data) -> ready[0] |= "ready".equals(event));
        CsChatActivity chat = (CsChatActivity) StartApp.start(next);
        // Three conditions must all hold: one message loaded, the server sees `me` online, and
        // "ready" has been seen.
        StartApp.await(() -> messages(chat).size() == 1 && server.realtime.isOnline(me) && ready[0]);
        // Lets the chat's reload, triggered by "ready", answer and post its result before the
        // status text is read.
        StartApp.settle();
        ShadowLooper.idleMainLooper();
        assertEquals("客服在线", chat.statusView.getText().toString());

        chat.inputField.setText("怎么改昵称");
        chat.sendButton.performClick();
        // Three messages: the first loaded one, the user's question at index 1, and the agent's
        // computed reply at index 2.
        StartApp.await(() -> messages(chat).size() == 3);
        assertEquals("怎么改昵称", messages(chat).get(1).content);
        assertTrue(messages(chat).get(2).content.contains("编辑资料"));
        assertEquals("agent", messages(chat).get(2).senderType);

        chat.endButton.performClick();
        clickInDialog("结束会话");
        // Ending is confirmed in a dialog; then the status reads 已结束 and the rating choice is
        // offered.
        StartApp.await(() -> shows(chat.getWindow().getDecorView(), "会话已结束"));
        assertEquals("已结束", chat.statusView.getText().toString());
        clickInDialog("★★★★★ 非常满意");
        StartApp.await(() -> shows(chat.getWindow().getDecorView(), "感谢你的评价"));
        // The conversation id comes from the intent that opened the chat; it is 0 if the extra is
        // missing, and then the count below would not match.
        long id = next.getLongExtra("conversation_id", 0);
        assertEquals(1, server.count("POST cs/conversations/" + id + "/evaluate"));

        chat.waitingHint.performClick();
        // Reopening goes through a confirm dialog; afterwards the status is back to online and the
        // input bar shows again.
        clickInDialog("重新发起");
        StartApp.await(() -> "客服在线".equals(chat.statusView.getText().toString()));
        assertEquals(View.VISIBLE, chat.inputBar.getVisibility());
    }

    @Test
    public void ticketNeedsATitleAndShowsInTheTicketsTab() throws Exception {
        CsListActivity list = openList();
        // Switching tabs loads the tickets, and the test waits for that fetch before opening the
        // form.
        list.ticketsTab.performClick();
        StartApp.await(() -> server.count("GET cs/tickets") >= 1);
        list.actionButton.performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.input_title)).setText("a");
        clickInDialog("提交");
        // The refusal text may be shown on the dialog or on the list's window, so either place is
        // accepted.
        assertTrue(shows(form.getWindow().getDecorView(), "标题至少 2 个字") || shows(list.getWindow().getDecorView(), "标题至少 2 个字"));
        // Checked with no wait, so the refusal must stop the request on the click itself.
        assertEquals(0, server.count("POST cs/tickets"));

        ((EditText) form.findViewById(R.id.input_title)).setText("无法登录");
        ((EditText) form.findViewById(R.id.input_desc)).setText("换了手机后收不到验证码");
        clickInDialog("提交");
        StartApp.await(() -> shows(list.getWindow().getDecorView(), "工单已提交，我们会尽快处理"));
        // The list reloads after submitting, and one row means the new ticket has arrived.
        StartApp.await(() -> list.ticketAdapter.getItemCount() == 1);
        View r = row(list.listView, 0);
        assertTrue(find(r, "无法登录") != null);
        JSONObject stored = MessagesApi.tickets(server).get(0);
        assertEquals("换了手机后收不到验证码", stored.getString("description"));
    }

    @Test
    public void aiChatAnswersFromStoredPostsAndChecksTheLength() throws Exception {
        // The post is seeded for `me` so that the AI's search over stored posts has exactly one
        // match.
        MessagesApi.seedPost(server, me, "招兼职", "学校东门奶茶店招周末兼职，时薪 20");
        // MainActivity is built directly, not launched, so there is no splash; the test waits
        // until the AI button exists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.await(() -> main.findViewById(R.id.btn_ai) != null);
        main.findViewById(R.id.btn_ai).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AiChatActivity.class.getName(), next.getComponent().getClassName());
        AiChatActivity ai = (AiChatActivity) StartApp.start(next);

        ai.inputEdit.setText("a");
        ai.findViewById(R.id.btn_send).performClick();
        // A one-letter question is refused on the click with a tip.
        assertTrue(shows(ai.getWindow().getDecorView(), "至少说 2 个字"));

        ai.inputEdit.setText("学校附近有兼职吗");
        ai.findViewById(R.id.btn_send).performClick();
        // isSending drops once the answer has arrived, and then the last message is the reply.
        StartApp.await(() -> !ai.isSending);
        AiMessage answer = (AiMessage) ai.messages.get(ai.messages.size() - 1);
        // The answer text is passed as the failure message, so a mismatch shows what the AI said.
        assertTrue(answer.text, answer.text.contains("找到 1 条相关内容") && answer.text.contains("招兼职"));
        // The one source is the seeded post, typed "post".
        assertEquals(1, answer.sources().size());
        assertEquals("post", answer.sources().get(0).type);
    }
}

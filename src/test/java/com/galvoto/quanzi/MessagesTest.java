/*
 * Drives the direct-message screens with Robolectric against an ApiServer: the message tab's list
 * in DmFragment, the chat in DmChatActivity, the profile's DM button and DmListActivity. signIn()
 * seeds a peer, signs in as a second user whose id is kept in me, and drains the intents the
 * sign-in started; stop() resets the static state (foreground monitor, realtime listeners, pending
 * conversations, sticker lists) that would otherwise carry into the next test. Most tests seed a
 * conversation with conversationId() and open it through openChat(), the same row tap the app
 * uses. Helpers lay out lists, search view trees for text and tap menu or dialog items, while
 * server.realtime pushes socket events.
 */
package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.model.Sticker;
import com.galvoto.quanzi.ui.DmChatActivity;
import com.galvoto.quanzi.ui.DmFragment;
import com.galvoto.quanzi.ui.DmListActivity;
import com.galvoto.quanzi.ui.StickerPanel;
import com.galvoto.quanzi.ui.UserProfileActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;
import stubs.MessagesApi;
import stubs.Store;
import unnamed.DirectMessageHelper;
import unnamed.ForegroundMonitor;
import unnamed.SessionManager;

/** Direct messages: the message tab's conversation list and the chat screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * A fresh server per test, shut down in stop().
     */
    ApiServer server;
    /**
     * The other party in every conversation here; tests can change its fields, such as
     * dmPermission, after the chat is open.
     */
    Store.User peer;
    /**
     * The signed-in user's id, read from SessionManager right after sign-in; messages seeded with
     * sendDm are addressed to it.
     */
    long me;

    @Before
    public void signIn() throws Exception {
        server = StartApp.serve(false);
        peer = MessagesApi.addUser(server, "13900001111", "小林");
        // SessionManager is looked up with the context signIn returns, and the id it holds becomes
        // me.
        me = SessionManager.getInstance(StartApp.signIn(server, "13800001111")).getUserId();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // drop the screens the sign-in opened
    }

    @After
    public void stop() throws Exception {
        ForegroundMonitor.stop();
        // Static realtime settings are cleared so the next test's sign-in does not start with this
        // server's settings.
        ForegroundMonitor.realtimeConfig = null;
        ForegroundMonitor.listeners.clear(); // the screens left open here stop listening, as when they pause
        // A static map, so conversations pending from this test would otherwise still be there in
        // the next one.
        DirectMessageHelper.pendingConversations.clear();
        StickerPanel.allStickers = null; // the panel's lists are kept for the process; this server's stickers go with it
        StickerPanel.recentStickers = StickerPanel.favoriteStickers = null;
        server.shutdown();
    }

    /** Lays a list out on a phone-sized screen and returns the view of row pos. */
    static View row(RecyclerView list, int pos) {
        // Measures and lays the list out at 1080 by 1920 pixels so the RecyclerView binds holders;
        // a row that does not fit on that screen has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** MainActivity opened on the message tab through the bottom navigation; returns its DmFragment. */
    DmFragment openMessageTab(MainActivity main) throws Exception {
        main.navBar.setSelectedItemId(R.id.nav_message);
        // Waits for both the fragment and its adapter, since the tab switch can return before
        // either is there.
        StartApp.await(() -> dmFragment(main) != null && dmFragment(main).adapter != null);
        return dmFragment(main);
    }

    /**
     * Returns null rather than throwing, so it can be polled inside await until the fragment is
     * attached.
     */
    static DmFragment dmFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DmFragment) return (DmFragment) f;
        }
        return null;
    }

    @Test
    public void conversationListLoadsWithUnreadCounts() throws Exception {
        // The peer's message arrives before MainActivity is built, so the badge on the message tab
        // starts at 1 without the tab being opened.
        MessagesApi.sendDm(server, peer, me, "你好");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.await(() -> main.navBar.getBadge(R.id.nav_message) != null && main.navBar.getBadge(R.id.nav_message).getNumber() == 1);
        DmFragment dm = openMessageTab(main);
        StartApp.await(() -> dm.adapter.conversations.size() == 1);
        View row = row(dm.getView().findViewById(R.id.recycler), 0);
        assertEquals("小林", text(row, R.id.name));
        assertEquals("你好", text(row, R.id.preview));
        assertEquals("1", text(row, R.id.unread));
        assertEquals("1 条未读", dm.subtitle.getText().toString());
        // The online dot stays hidden until a presence event says the peer is online.
        assertEquals(View.GONE, row.findViewById(R.id.online_dot).getVisibility());
        // The presence event is pushed over the socket, so the test waits until the client is
        // connected for the event to reach it.
        StartApp.await(() -> server.realtime.isOnline(me));
        server.realtime.send(me, "dm.presence", new JSONObject().put("user_id", peer.id).put("online", true));
        RecyclerView list = dm.getView().findViewById(R.id.recycler);
        // row() lays out again on each poll, so the rebound row eventually shows the dot.
        StartApp.await(() -> row(list, 0).findViewById(R.id.online_dot).getVisibility() == View.VISIBLE);
    }

    /** True if a visible text view under view shows text (tips are views in the decor view). */
    static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree: a matching TextView inside a gone or invisible
        // parent does not count. Text must match exactly.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Clicks the item labelled label in a popup menu (popup_msg_menu). */
    static void clickMenu(PopupWindow popup, String label) {
        // Only the direct children of menu_box are checked; an item nested deeper would not be
        // found and the call would throw.
        ViewGroup box = popup.getContentView().findViewById(R.id.menu_box);
        for (int i = 0; i < box.getChildCount(); i++) {
            View item = box.getChildAt(i);
            if (item instanceof TextView && ((TextView) item).getText().toString().equals(label)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** Clicks the view labelled label in the latest dialog (a confirm sheet). */
    static void clickInDialog(String label) {
        // The sheet's confirm view is used when its text matches; any other label, such as a
        // cancel button, is searched for in the whole dialog window.
        Dialog d = ShadowDialog.getLatestDialog();
        View confirm = d.findViewById(R.id.sheet_confirm);
        boolean isConfirm = confirm instanceof TextView && ((TextView) confirm).getText().toString().equals(label);
        View v = isConfirm ? confirm : find(d.getWindow().getDecorView(), label);
        if (v == null) throw new AssertionError("no " + label + " in the dialog");
        v.performClick();
    }

    /**
     * Unlike shows(), this ignores visibility and returns the first match in depth-first order, or
     * null.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The chat with the peer opened the way the app opens it: a tap on its row in the message tab. */
    DmChatActivity openChat() throws Exception {
        // Builds a new MainActivity each time, so the list is loaded from the server's current
        // state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DmFragment dm = openMessageTab(main);
        StartApp.await(() -> dm.adapter.conversations.size() == 1);
        row(dm.getView().findViewById(R.id.recycler), 0).performClick();
        // The row tap only records the intent; StartApp.start then creates the chat from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DmChatActivity.class.getName(), next.getComponent().getClassName());
        DmChatActivity chat = (DmChatActivity) StartApp.start(next);
        // Waits for the history to load, so callers can read messages right away.
        StartApp.await(() -> !chat.messages.isEmpty());
        return chat;
    }

    long conversationId() throws Exception {
        // The server's reply to the peer's message holds the conversation id that the request
        // paths checked in the tests are built from.
        return MessagesApi.sendDm(server, peer, me, "你好").getLong("conversation_id");
    }

    @Test
    public void emptyListAndLoggedOutListShowTheirTexts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DmFragment dm = openMessageTab(main);
        // Requires a list request as well as the visible empty box, so the empty text is checked
        // after the server answered that there are no conversations.
        StartApp.await(() -> server.count("GET dm/conversations?limit=30") > 0 && dm.emptyBox.getVisibility() == View.VISIBLE);
        assertTrue(shows(dm.emptyBox, "还没有私信\n在别人的主页点「发私信」就能开始聊"));

        // Clears the session and builds a new MainActivity, so the message tab is built logged
        // out.
        SessionManager.getInstance(main).clear();
        MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
        DmFragment dm2 = openMessageTab(out);
        StartApp.await(() -> dm2.emptyBox.getVisibility() == View.VISIBLE);
        assertTrue(shows(dm2.emptyBox, "登录后查看私信\n点这里登录"));
        // In the logged-out empty state, btn_notice leads to LoginActivity.
        dm2.getView().findViewById(R.id.btn_notice).performClick();
        assertEquals("com.galvoto.quanzi.ui.LoginActivity", shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowMenuPinsMutesAndDeletes() throws Exception {
        long id = conversationId();
        server.realtime.shutdown(); // no socket: its "ready" reloads the list, and an older list could overwrite a change
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DmFragment dm = openMessageTab(main);
        StartApp.await(() -> dm.adapter.conversations.size() == 1);
        StartApp.settle(); // the tab's other list loads land first
        // Runs pending main-thread work so the list is final before the long-press.
        ShadowLooper.idleMainLooper();
        RecyclerView list = dm.getView().findViewById(R.id.recycler);
        row(list, 0).performLongClick();
        clickMenu(dm.menuPopup, "置顶");
        // Pinning makes one state request and shows the tip 已置顶 in the window's view tree.
        StartApp.await(() -> server.count("PUT dm/conversations/" + id + "/state") == 1 && shows(main.getWindow().getDecorView(), "已置顶"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.icon_pinned).getVisibility());

        row(list, 0).performLongClick();
        clickMenu(dm.menuPopup, "免打扰");
        // Muting makes the second state request on the same conversation.
        StartApp.await(() -> server.count("PUT dm/conversations/" + id + "/state") == 2);
        StartApp.await(() -> row(list, 0).findViewById(R.id.icon_muted).getVisibility() == View.VISIBLE);

        row(list, 0).performLongClick();
        clickMenu(dm.menuPopup, "删除对话");
        // Deleting asks for confirmation in a sheet, and 删除 confirms it.
        clickInDialog("删除");
        StartApp.await(() -> dm.adapter.conversations.isEmpty());
        // Reloads from the server to show the delete was stored there and not just removed from
        // the adapter.
        dm.load();
        // At least two list requests: the first load plus this reload.
        StartApp.await(() -> server.count("GET dm/conversations?limit=30") >= 2);
        StartApp.settle();
        ShadowLooper.idleMainLooper();
        assertTrue(dm.adapter.conversations.isEmpty());
    }

    @Test
    public void profileDmButtonStartsAChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("user_id", peer.id);
        UserProfileActivity profile = (UserProfileActivity) StartApp.start(intent);
        profile.dmButton.performClick();
        // A conversation is created on the server before the chat opens.
        StartApp.await(() -> server.count("POST dm/conversations") == 1);
        // peekNextStartedActivity leaves the intent in place while polling, so
        // getNextStartedActivity can still read its extra below.
        StartApp.await(() -> shadowOf(profile).peekNextStartedActivity() != null
                && DmChatActivity.class.getName().equals(shadowOf(profile).peekNextStartedActivity().getComponent().getClassName()));
        assertTrue(shadowOf(profile).getNextStartedActivity().getLongExtra("conversation_id", 0) > 0);
    }

    @Test
    public void openingAChatLoadsItsHistoryAndMarksItRead() throws Exception {
        long id = conversationId();
        DmChatActivity chat = openChat();
        assertEquals("你好", chat.messages.get(0).content);
        // Read marking happens in the background after the history loads, so it is awaited.
        StartApp.await(() -> server.count("POST dm/conversations/" + id + "/read") >= 1);
        assertTrue(!MessagesApi.dmMessages(server, id).get(0).getString("read_at").isEmpty());
    }

    @Test
    public void typedTextIsSentAndEmptyTextIsNot() throws Exception {
        long id = conversationId();
        DmChatActivity chat = openChat();
        // An empty input gives the toast 说点什么吧 and no message.
        chat.sendButton.performClick();
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        chat.inputEdit.setText("今晚一起吃饭？");
        chat.sendButton.performClick();
        // Two messages: the seeded 你好 and the one just sent.
        StartApp.await(() -> chat.messages.size() == 2);
        assertEquals("", chat.inputEdit.getText().toString());
        assertEquals(1, server.count("POST dm/conversations/" + id + "/messages"));
        List<JSONObject> stored = MessagesApi.dmMessages(server, id);
        assertEquals("今晚一起吃饭？", stored.get(1).getString("content"));
        assertEquals(me, stored.get(1).getLong("sender_id"));
    }

    @Test
    public void refusedSendShowsTheServerMessage() throws Exception {
        conversationId();
        DmChatActivity chat = openChat();
        // Changing the peer's setting after the chat opened makes the server refuse the next send.
        peer.dmPermission = "none";
        chat.inputEdit.setText("在吗");
        chat.sendButton.performClick();
        StartApp.await(() -> shows(chat.getWindow().getDecorView(), "对方设置了不接收私信"));
        // After the refusal the button is back to 发送 and enabled, and nothing is added to the
        // chat.
        assertEquals("发送", chat.sendButton.getText().toString());
        assertTrue(chat.sendButton.isEnabled());
        assertEquals(1, chat.messages.size());
    }

    @Test
    public void socketDeliversMessagesTypingPresenceAndReadMarks() throws Exception {
        long id = conversationId();
        DmChatActivity chat = openChat();
        // MainActivity answers the socket's "ready" with dm/unread_count, in the same dispatch as the chat's own reload.
        StartApp.await(() -> server.realtime.isOnline(me) && server.count("GET dm/unread_count") >= 1);
        StartApp.settle();
        // Records the history loads so far; an unchanged count afterwards shows the new message
        // came over the socket and not from a reload.
        int loads = server.count("GET dm/conversations/" + id + "/messages?limit=30");
        MessagesApi.sendDm(server, peer, me, "在吗");
        StartApp.await(() -> chat.messages.size() == 2);
        assertEquals(loads, server.count("GET dm/conversations/" + id + "/messages?limit=30"));

        chat.inputEdit.setText("在");
        // Typing into the input sends exactly one typing request.
        StartApp.await(() -> server.count("POST dm/conversations/" + id + "/typing") == 1);
        server.realtime.send(me, "dm.typing", new JSONObject().put("conversation_id", id).put("typing", true));
        StartApp.await(() -> chat.subtitleView.getText().toString().equals("对方正在输入…"));
        // After typing ends and the peer goes online, the subtitle changes from the typing text to
        // 在线.
        server.realtime.send(me, "dm.typing", new JSONObject().put("conversation_id", id).put("typing", false));
        server.realtime.send(me, "dm.presence", new JSONObject().put("user_id", peer.id).put("online", true));
        StartApp.await(() -> chat.subtitleView.getText().toString().equals("在线"));

        chat.sendButton.performClick();
        StartApp.await(() -> chat.messages.size() == 3);
        // The id of the message just sent; a dm.read event naming it as peer_read_id marks it read
        // by the peer.
        long mine = chat.messages.get(2).id;
        server.realtime.send(me, "dm.read", new JSONObject().put("conversation_id", id).put("peer_read_id", mine));
        StartApp.await(() -> chat.messages.get(2).readByPeer());
    }

    @Test
    public void pickedImageIsUploadedAndSent() throws Exception {
        long id = conversationId();
        DmChatActivity chat = openChat();
        Uri uri = Uri.parse("content://com.galvoto.test.gallery/pick/photo.png");
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        // The decoded picture bytes are registered for the picked URI so the chat can read them
        // from the content resolver.
        shadowOf(chat.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png));
        chat.findViewById(R.id.btn_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Runs main-thread work so the staged picture's preview box is shown.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, chat.pendingImageBox.getVisibility());
        chat.pendingImageSend.performClick();
        StartApp.await(() -> chat.messages.size() == 2);
        JSONObject sent = MessagesApi.dmMessages(server, id).get(1);
        assertEquals("image", sent.getString("content_type"));
        // The image message's content is the URL of the uploaded file, and exactly one upload was
        // made.
        assertTrue(sent.getString("content").startsWith(server.baseUrl() + "files/"));
        assertEquals(1, server.count("POST uploads"));
    }

    @Test
    public void heldVoiceIsRecordedAndSent() throws Exception {
        long id = conversationId();
        DmChatActivity chat = openChat();
        // Granting RECORD_AUDIO lets recording start on the press without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.voiceSwitch.performClick();
        assertEquals(View.VISIBLE, chat.holdVoiceButton.getVisibility());
        touch(chat.holdVoiceButton, MotionEvent.ACTION_DOWN);
        assertTrue(chat.isRecording);
        assertEquals(View.VISIBLE, chat.voiceOverlay.getVisibility());
        // A press released at once is refused with the too-short toast.
        touch(chat.holdVoiceButton, MotionEvent.ACTION_UP);
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());

        touch(chat.holdVoiceButton, MotionEvent.ACTION_DOWN);
        // Holds for a little over one second of real time, then advances the main looper by 200
        // ms; the counter then reads 1″.
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("1″", chat.voiceDuration.getText().toString());
        // Writes a short fixed byte array into the recording's temp file so there is something to
        // upload.
        Files.write(chat.tempAudioFile.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        touch(chat.holdVoiceButton, MotionEvent.ACTION_UP);
        StartApp.await(() -> chat.messages.size() == 2);
        JSONObject sent = MessagesApi.dmMessages(server, id).get(1);
        assertEquals("voice", sent.getString("content_type"));
        // The server stores a duration of 2 though the counter last showed 1″, and the bubble
        // shows 2″.
        assertEquals(2, sent.getInt("duration"));
        View bubble = row(chat.messageList, 0);
        assertEquals("2″", text(bubble, R.id.tv_msg_duration));

        // Registers a 2000 ms media entry for the message URL so ShadowMediaPlayer can prepare it
        // when the bubble is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sent.getString("content")), new ShadowMediaPlayer.MediaInfo(2000, 0));
        bubble.findViewById(R.id.msg_voice_bubble).performClick();
        assertEquals(sent.getLong("id"), chat.currentPlayId);
        // While a voice message plays, the chat tracks its id in currentPlayId and its icon is
        // dimmed to alpha 0.5.
        assertEquals(0.5f, bubble.findViewById(R.id.iv_msg_voice).getAlpha(), 0.001f);
    }

    /**
     * Sends one touch event at position 10,10 with down and event time both set to now; the event
     * is recycled after dispatch.
     */
    static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 10, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void ownMessageIsRevokedForBothSides() throws Exception {
        long id = conversationId();
        DmChatActivity chat = openChat();
        chat.inputEdit.setText("发错了");
        chat.sendButton.performClick();
        StartApp.await(() -> chat.messages.size() == 2);
        // Row 0 of the list holds the bubble of the message just sent, and a long-press on its
        // text opens the menu.
        row(chat.messageList, 0).findViewById(R.id.tv_msg_text).performLongClick();
        clickMenu(chat.popupWindow, "撤回");
        StartApp.await(() -> chat.messages.get(1).revoked);
        // The server stores the revoke as revoked set to 1.
        assertEquals(1, MessagesApi.dmMessages(server, id).get(1).getInt("revoked"));
        StartApp.await(() -> "你撤回了一条消息".equals(text(row(chat.messageList, 0), R.id.tv_msg_revoked)));
    }

    @Test
    public void revokedMessageShowsNoReadMark() throws Exception {
        long id = conversationId();
        // The server's stored message is edited in place before the chat opens, so the history
        // arrives already revoked.
        MessagesApi.dmMessages(server, id).get(0).put("revoked", 1).put("content", "");
        DmChatActivity chat = openChat();
        View bubble = row(chat.messageList, 0);
        assertEquals("对方撤回了一条消息", text(bubble, R.id.tv_msg_revoked));
        // A revoked message shows no read mark.
        assertEquals(View.GONE, bubble.findViewById(R.id.tv_msg_read).getVisibility());
    }

    @Test
    public void pickedStickerIsSentAndListedInRecent() throws Exception {
        long id = conversationId();
        long sticker = MessagesApi.addSticker(server, "默认", "笑脸").getLong("id");
        DmChatActivity chat = openChat();
        chat.findViewById(R.id.btn_sticker).performClick();
        StickerPanel panel = chat.stickerPanel;
        // The sticker panel loads its list from the server, so the test waits for the one sticker.
        StartApp.await(() -> panel.stickerAdapter.items.size() == 1);
        // Tapping a sticker stages it in pendingStickerBox; it is sent only by the send button.
        row(panel.stickerGrid, 0).performClick();
        assertEquals(View.VISIBLE, chat.pendingStickerBox.getVisibility());
        chat.sendButton.performClick();
        StartApp.await(() -> chat.messages.size() == 2);
        JSONObject sent = MessagesApi.dmMessages(server, id).get(1);
        assertEquals("sticker", sent.getString("content_type"));
        assertEquals(sticker, sent.getLong("sticker_id"));
        assertEquals(View.GONE, chat.pendingStickerBox.getVisibility());
        ImageView image = row(chat.messageList, 0).findViewById(R.id.iv_msg_image);
        // The sticker image in the bubble loads in the background, so the test waits for a bitmap.
        StartApp.await(() -> image.getDrawable() instanceof BitmapDrawable);

        // The second tab loads the recent list from the server, and the sticker just sent is its
        // first item.
        panel.tabBar.getChildAt(1).performClick();
        StartApp.await(() -> server.count("GET stickers/recent?limit=30") == 1 && panel.stickerGrid.getVisibility() == View.VISIBLE);
        assertEquals(sticker, ((Sticker) panel.stickerAdapter.items.get(0)).id);
    }

    @Test
    public void dmListActivityHostsTheListWithABackButton() throws Exception {
        conversationId();
        DmListActivity a = (DmListActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(), DmListActivity.class));
        DmFragment dm = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DmFragment) dm = (DmFragment) f;
        }
        // dm is reassigned in the loop, so it is copied into an effectively final variable for the
        // lambdas; if several DmFragments were attached, the last one found is used.
        DmFragment list = dm;
        StartApp.await(() -> list.adapter.conversations.size() == 1);
        assertEquals("私信", text(list.getView(), R.id.title));
        list.getView().findViewById(R.id.btn_back).performClick();
        // The back button in the hosted list finishes DmListActivity.
        assertTrue(a.isFinishing());
    }
}

/*
 * Handles API results for a direct-message chat screen, with the type byte fixed at construction
 * choosing the case in each method. Type 0 finishes a text send. Type 1 finishes an image upload
 * and then posts the image as a message through a new callback of type 2. Types 2 and 3 add a
 * returned message, and type 4 merges polled messages. Any other type loads the full message list
 * and starts live listening, with every case reading and writing fields of the shared
 * DmChatActivity directly.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.model.DmMessage;
import com.galvoto.quanzi.ui.DmChatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class DmChatCallback implements ResponseCallback {
    public final DmChatActivity activity;
    public final byte type;

    public DmChatCallback(DmChatActivity dmChatActivity, byte b) {
        this.type = b;
        this.activity = dmChatActivity;
    }

    private final void logError(String str) {
    }

    private final void logErrorWithCallback(String str, ApiException apiException) {
    }

    @Override
    public void onError(String str) {
        // Types 0 and 1 clear their in-progress flag and re-enable their send control so the user
        // can retry; type 4 stays silent, and every other type only shows the message in a tip
        // bar.
        byte b = this.type;
        DmChatActivity dmChatActivity = this.activity;
        switch (b) {
            case 0:
                dmChatActivity.sending = false;
                dmChatActivity.sendButton.setEnabled(true);
                dmChatActivity.sendButton.setText("发送");
                TipBar.showTip(dmChatActivity, str);
                return;
            case 1:
                dmChatActivity.sendingImage = false;
                // The pending image send view may be absent, so it is restored only when present.
                TextView textView = dmChatActivity.pendingImageSend;
                if (textView != null) {
                    textView.setEnabled(true);
                    dmChatActivity.pendingImageSend.setText("发送");
                }
                TipBar.showTip(dmChatActivity, str);
                return;
            case 2:
                TipBar.showTip(dmChatActivity, str);
                return;
            case 3:
                TipBar.showTip(dmChatActivity, str);
                return;
            case 4:
                return;
            default:
                TipBar.showTip(dmChatActivity, str);
                return;
        }
    }

    @Override
    public void onFailure(String str, ApiException apiException) {
        // Every type except 4 routes a failure through onError, so only the message string decides
        // what the user sees.
        switch (this.type) {
            case 0:
                onError(str);
                return;
            case 1:
                onError(str);
                return;
            case 2:
                onError(str);
                return;
            case 3:
                onError(str);
                return;
            case 4:
                return;
            default:
                onError(str);
                return;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.type) {
            case 0:
                // On a successful send the flag and button are reset, the input is cleared, the
                // keyboard is hidden and the returned message JSON goes to handleNewMessage.
                JSONObject jSONObject = (JSONObject) obj;
                DmChatActivity dmChatActivity = this.activity;
                dmChatActivity.sending = false;
                dmChatActivity.sendButton.setEnabled(true);
                dmChatActivity.sendButton.setText("发送");
                dmChatActivity.inputEdit.setText("");
                dmChatActivity.updateSendButtonState();
                KeyboardHelper.hide(dmChatActivity.sendButton);
                dmChatActivity.handleNewMessage(jSONObject);
                return;
            case 1:
                UploadResult uploadResult = (UploadResult) obj;
                DmChatActivity dmChatActivity2 = this.activity;
                dmChatActivity2.sendingImage = false;
                TextView textView = dmChatActivity2.pendingImageSend;
                if (textView != null) {
                    textView.setEnabled(true);
                    dmChatActivity2.pendingImageSend.setText("发送");
                }
                // The pending photo and its preview are discarded before the URL is checked, so an
                // empty URL still resets the image UI but posts nothing.
                dmChatActivity2.photoUri = null;
                View view = dmChatActivity2.pendingImageBox;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                ImageView imageView = dmChatActivity2.pendingImageThumb;
                if (imageView != null) {
                    imageView.setImageDrawable(null);
                }
                String str = uploadResult.url;
                if (str.isEmpty()) {
                    return;
                }
                // The client id is "ci-", the current epoch milliseconds and a random number from
                // 0 to 999 (Math.random() is below 1.0, times 1000, truncated); e.g. a draw of
                // 0.4567 gives the suffix 456.
                String clientMsgId = "ci-" + System.currentTimeMillis() + "-" + (int) (Math.random() * 1000.0d);
                ApiClient create = ApiClientFactory.create(dmChatActivity2);
                // The body carries the URL as image content with the client id; it is posted to
                // dm/conversations/<conversationId>/messages and the answer comes back through a
                // type 2 callback.
                JSONObject buildObject = JsonUtils.buildObject("content", str, "content_type", "image", "client_msg_id", clientMsgId);
                ((HttpClient) create).request("POST", ViewUtils.appendWithSuffix(new StringBuilder("dm/conversations/"), dmChatActivity2.conversationId, "/messages"), buildObject, new ApiResponseHandler((byte) 19), new DmChatCallback(dmChatActivity2, (byte) 2));
                return;
            case 2:
                JSONObject jSONObject2 = (JSONObject) obj;
                DmChatActivity dmChatActivity3 = this.activity;
                dmChatActivity3.handleNewMessage(jSONObject2);
                return;
            case 3:
                JSONObject jSONObject3 = (JSONObject) obj;
                DmChatActivity dmChatActivity4 = this.activity;
                dmChatActivity4.handleNewMessage(jSONObject3);
                return;
            case 4:
                // Polled messages are merged only while the activity is neither finishing nor
                // destroyed; a null list is ignored.
                List list = (List) obj;
                DmChatActivity dmChatActivity5 = this.activity;
                if (dmChatActivity5.isFinishing() || dmChatActivity5.isDestroyed() || list == null) {
                    return;
                }
                ArrayList arrayList = new ArrayList();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    DmMessage dmMessage = (DmMessage) it.next();
                    long j = dmMessage.id;
                    // Only positive ids not already present pass, so repeated polls do not
                    // duplicate messages.
                    if (j > 0) {
                        if (!dmChatActivity5.hasMessage(j)) {
                            arrayList.add(dmMessage);
                        }
                    }
                }
                if (arrayList.isEmpty()) {
                    return;
                }
                // Sorting with the type 10 comparator and then reversing fixes the order in which
                // the new messages are appended.
                Collections.sort(arrayList, new SortComparator((byte) 10));
                Collections.reverse(arrayList);
                RecyclerView recyclerView = dmChatActivity5.messageList;
                boolean z = true;
                if (recyclerView != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Auto-scroll stays on unless the first visible position exceeds 1.
                    if ((layoutManager instanceof LinearLayoutManager) && ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() > 1) {
                        z = false;
                    }
                }
                Iterator it2 = arrayList.iterator();
                boolean z2 = false;
                while (it2.hasNext()) {
                    DmMessage dmMessage2 = (DmMessage) it2.next();
                    // Each message goes into both the activity's list and the adapter, and
                    // maxMessageId keeps the largest id seen; e.g. ids 41 and 42 over a maximum of
                    // 40 leave it at 42.
                    dmChatActivity5.messages.add(dmMessage2);
                    long j2 = dmMessage2.id;
                    if (j2 > dmChatActivity5.maxMessageId) {
                        dmChatActivity5.maxMessageId = j2;
                    }
                    dmChatActivity5.messageAdapter.addMessage(dmMessage2);
                    z2 = true;
                }
                if (z2) {
                    dmChatActivity5.updateEmptyState();
                    if (z) {
                        dmChatActivity5.scrollToBottom();
                    }
                    // Incoming messages clear peerTyping before the peer status is redrawn.
                    dmChatActivity5.peerTyping = false;
                    dmChatActivity5.updatePeerStatus();
                    // Read marking is throttled: markAsRead runs only if at least 2000 ms passed
                    // since lastReadTime, so a poll 1500 ms after the last mark skips it.
                    if (System.currentTimeMillis() - dmChatActivity5.lastReadTime >= 2000) {
                        dmChatActivity5.markAsRead();
                        return;
                    }
                    return;
                }
                return;
            default:
                // The default type replaces the whole list; a null list leaves it empty.
                List list2 = (List) obj;
                DmChatActivity dmChatActivity6 = this.activity;
                ArrayList arrayList2 = dmChatActivity6.messages;
                arrayList2.clear();
                if (list2 != null) {
                    arrayList2.addAll(list2);
                }
                // maxMessageId is rebuilt from 0, so a list whose ids are all zero or negative
                // leaves it at 0.
                dmChatActivity6.maxMessageId = 0L;
                Iterator it3 = arrayList2.iterator();
                while (it3.hasNext()) {
                    DmMessage dmMessage3 = (DmMessage) it3.next();
                    long j3 = dmMessage3.id;
                    if (j3 > dmChatActivity6.maxMessageId) {
                        dmChatActivity6.maxMessageId = j3;
                    }
                }
                // autoScroll is true only when at least 30 messages arrived; e.g. 29 gives false.
                dmChatActivity6.autoScroll = list2 != null && list2.size() >= 30;
                dmChatActivity6.setMessages(arrayList2);
                dmChatActivity6.markAsRead();
                // listening makes sure socketListener is registered with ForegroundMonitor only
                // once, even when the full list is loaded again.
                if (dmChatActivity6.listening) {
                    return;
                }
                dmChatActivity6.listening = true;
                // Adding the listener, starting the monitor and requesting a throttled refresh
                // happen only on that first load.
                ForegroundMonitor.addListener(dmChatActivity6.socketListener);
                ForegroundMonitor.start(dmChatActivity6);
                dmChatActivity6.refreshMessagesThrottled();
                return;
        }
    }
}

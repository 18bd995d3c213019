/*
 * Runs one action on a chat message, chosen by the kind byte: 0 copies its text to the clipboard,
 * 1 asks the server to revoke it, and any other value opens the report dialog.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.galvoto.quanzi.model.DmMessage;
import com.galvoto.quanzi.ui.DmChatActivity;

import org.json.JSONObject;

public final class MessageActionRunnable implements Runnable {
    public final byte kind;
    public final DmChatActivity activity;
    public final DmMessage message;

    public MessageActionRunnable(DmChatActivity dmChatActivity, DmMessage dmMessage, byte b) {
        this.kind = b;
        this.activity = dmChatActivity;
        this.message = dmMessage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                DmChatActivity dmChatActivity = this.activity;
                DmMessage dmMessage = this.message;
                String str = dmMessage.content;
                ClipboardManager clipboardManager = (ClipboardManager) dmChatActivity.getSystemService("clipboard");
                // Without a clipboard service nothing is copied and no tip appears.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("message", str));
                    TipBar.showTip(dmChatActivity, "已复制");
                    return;
                }
                return;
            case 1:
                DmChatActivity dmChatActivity2 = this.activity;
                DmMessage dmMessage2 = this.message;
                ApiClient create = ApiClientFactory.create(dmChatActivity2);
                ((HttpClient) create).request("POST", ViewUtils.appendLongAndString(new StringBuilder("dm/conversations/").append(dmChatActivity2.conversationId).append("/messages/"), dmMessage2.id, "/revoke"), new JSONObject(), new ApiResponseHandler((byte) 18), new MultiTaskHolder(dmChatActivity2, dmMessage2, (byte) 29));
                return;
            default:
                DmChatActivity dmChatActivity3 = this.activity;
                DmMessage dmMessage3 = this.message;
                long j = dmMessage3.id;
                // Only ids above 0 can be reported; any other id returns without a dialog.
                if (j > 0) {
                    DateFormatter.showReportDialog(dmChatActivity3, "dm_message", j, "举报这条消息", new ChatActionRunnable(dmChatActivity3, (byte) 2));
                    return;
                }
                return;
        }
    }
}

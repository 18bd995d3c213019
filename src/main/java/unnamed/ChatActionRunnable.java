/*
 * Runs one of three UI actions on a chat activity, chosen by the action byte given at
 * construction. The first is a layered close that handles an open popup or a dirty sticker panel
 * before finishing. The second recovers after an image fails to load, and the third shows a report
 * confirmation tip.
 */
package unnamed;

import android.widget.TextView;

import com.galvoto.quanzi.ui.DmChatActivity;
import com.galvoto.quanzi.ui.StickerPanel;

public final class ChatActionRunnable implements Runnable {

    public final DmChatActivity activity;
    /**
     * 0 selects close handling, 1 selects image-failure recovery, and any other value selects the
     * report tip.
     */
    public final byte action;

    public ChatActionRunnable(DmChatActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        byte action = this.action;
        DmChatActivity activity = this.activity;

        switch (action) {
            case 0:

                // Order matters here. A popup is dismissed first, then a dirty sticker panel is
                // hidden, and only when neither applies does the activity finish, so one run
                // closes at most one layer.
                if (activity.popupWindow != null) {
                    activity.dismissPopup();
                } else {
                    StickerPanel panel = activity.stickerPanel;
                    if (panel != null && panel.dirty) {
                        activity.hideStickerPanel();
                    } else {
                        activity.finish();
                    }
                }
                return;
            case 1:
                // Clears the sending flag so another image can be tried. The send button is
                // re-enabled and relabelled only when it exists.
                activity.sendingImage = false;

                    TextView sendButton = activity.pendingImageSend;
                    if (sendButton != null) {
                        sendButton.setEnabled(true);
                        activity.pendingImageSend.setText("发送");
                    }
                TipBar.showTip(activity, "这张图片读不出来，换一张试试");
                return;

            default:
                // The tip is skipped whenever isAlive returns false.
                if (activity.isAlive()) {
                    TipBar.showTip(activity, "已提交举报，处理通过后这条消息会被撤回");
                }
                return;
        }
    }
}

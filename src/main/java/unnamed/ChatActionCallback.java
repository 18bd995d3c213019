package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.Sticker;
import com.galvoto.quanzi.ui.DmChatActivity;

/**
 * Sticker pick in the DM chat. Kind 2: the picked sticker becomes the pending one, shown in the
 * slot above the input until it is sent or dropped.
 */
public final class ChatActionCallback implements PickListener {
    public final byte kind;
    public final DmChatActivity activity;

    public ChatActionCallback(DmChatActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPick(Sticker sticker) {
        DmChatActivity activity = this.activity;
        if (sticker == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.pendingSticker = sticker;
        if (activity.pendingStickerBox != null) {
            activity.pendingStickerBox.setVisibility(View.VISIBLE);
        }
        if (activity.pendingStickerThumb != null) {
            ImageLoader.display(activity.pendingStickerThumb, sticker.imageUrl);
        }
        activity.updateSendButtonState();
    }
}

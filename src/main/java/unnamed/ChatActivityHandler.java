package unnamed;

import android.net.Uri;
import android.view.View;

import com.galvoto.quanzi.ui.DmChatActivity;

/**
 * Results for the chat screen. Kind 1 is a picked image: it becomes the pending image shown above
 * the input until it is sent or cancelled. Kind 3 is the microphone permission answer. Kind 0
 * watches the window insets and keeps the newest messages in view when the keyboard opens or
 * closes.
 */
public final class ChatActivityHandler implements DialogCallback, WindowInsetsListener {
    public final byte kind;
    public final DmChatActivity activity;
    /** The keyboard visibility seen on the last insets pass. */
    public boolean keyboardVisible;

    public ChatActivityHandler(DmChatActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        DmChatActivity a = activity;
        if (a.isFinishing() || a.isDestroyed()) {
            return;
        }
        if (kind == 3) {
            Boolean granted = (Boolean) result;
            TipBar.showTip(a, granted != null && granted ? "已允许使用麦克风，按住说话" : "需要麦克风权限才能发送语音");
            return;
        }
        Uri uri = (Uri) result;
        // Cancelling the picker returns null and keeps any pending image.
        if (uri == null) {
            return;
        }
        a.photoUri = uri;
        if (a.pendingImageThumb != null) {
            a.pendingImageThumb.setImageURI(uri);
        }
        if (a.pendingImageName != null) {
            String name = uri.getLastPathSegment();
            a.pendingImageName.setText(name == null || name.isEmpty() ? "图片" : name);
        }
        if (a.pendingImageSend != null) {
            a.pendingImageSend.setEnabled(!a.sendingImage);
            a.pendingImageSend.setText("发送");
        }
        if (a.pendingImageBox != null) {
            a.pendingImageBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        boolean keyboard = insets.impl.isVisible(8);
        // Only a change of keyboard visibility scrolls, not every insets pass.
        if (keyboard != keyboardVisible) {
            keyboardVisible = keyboard;
            activity.scrollToLatest();
        }
        return insets;
    }
}

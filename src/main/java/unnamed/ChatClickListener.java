/*
 * Routes clicks in the direct-message chat screen to one of several actions on DmChatActivity,
 * chosen by the kind byte given at construction. Kinds 0 and 10 open the image picker, 1 and 2
 * discard or send the pending image, and 3 toggles the sticker panel. Kinds 4 and 5 clear the
 * pending sticker, 6 switches between voice and keyboard input, and 7, 8 and 9 finish, reload or
 * send. Any other value focuses the input box. Most branches read and write the activity's public
 * fields directly, so they rely on its layout views being set.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.DmChatActivity;
import com.galvoto.quanzi.ui.StickerPanel;

public final class ChatClickListener implements View.OnClickListener {

    /**
     * Chooses the action in onClick; one listener instance serves one button.
     */
    public final byte kind;
    public final DmChatActivity activity;

    public ChatClickListener(DmChatActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each case returns at once, so exactly one action runs per click.
        switch (this.kind) {
            case 0:
                DmChatActivity activity = this.activity;
                // sendingImage is set while an image send is running. Picking another image is refused
                // until then.
                if (activity.sendingImage) {
                    TipBar.showTip(activity, "这张还在发送，稍等一下");
                    return;
                }
                // If no app can handle the image picker request, the launch call throws; the user
                // then sees a tip that no gallery was found instead of a crash.
                try {
                    activity.pickImageLauncher.launch("image/*");
                    return;
                } catch (Exception e) {
                    TipBar.showTip(activity, "没有找到相册");
                    return;
                }
            case 1:
                DmChatActivity activity2 = this.activity;
                // Discards the pending image: clears the uri, hides the preview box and drops the
                // thumbnail.
                activity2.photoUri = null;
                if (activity2.pendingImageBox != null) {
                    activity2.pendingImageBox.setVisibility(View.GONE);
                }
                if (activity2.pendingImageThumb != null) {
                    activity2.pendingImageThumb.setImageDrawable(null);
                    return;
                }
                return;
            case 2:
                DmChatActivity activity3 = this.activity;
                Uri uri = activity3.photoUri;
                // Sends only with a chosen image and no send in flight. sendingImage is set before the
                // thread starts, so a second tap cannot start another upload.
                if (uri != null && !activity3.sendingImage) {
                    activity3.sendingImage = true;
                    if (activity3.pendingImageSend != null) {
                        activity3.pendingImageSend.setEnabled(false);
                        activity3.pendingImageSend.setText("发送中");
                    }
                    // The upload runs on a new thread with the activity and the uri it captured
                    // here, so clearing photoUri later does not change what gets sent.
                    new Thread(new CallbackTask(activity3, uri, (byte) 14)).start();
                    return;
                }
                return;
            case 3:
                DmChatActivity activity4 = this.activity;
                // The panel's dirty flag marks it as shown. If no panel exists or it is hidden,
                // this opens it; otherwise it closes the panel and gives focus back to the text
                // input.
                if (activity4.stickerPanel == null || !activity4.stickerPanel.dirty) {
                    // With no container to host it, opening the panel does nothing.
                    if (activity4.stickerContainer != null) {
                        if (activity4.stickerPanel == null) {
                            // The panel is created only on first use and then reused. Its pick
                            // callback is kind 2 of ChatActionCallback.
                            activity4.stickerPanel = new StickerPanel(activity4);
                            activity4.stickerPanel.setOnPick(new ChatActionCallback(activity4, (byte) 2));
                            float density = activity4.getResources().getDisplayMetrics().density;
                            // The height is 45% of the screen, at least 150dp and at most 268dp.
                            // For example, at density 2 with 2000 px of height: 900 is above 300,
                            // so the max gives 900, and the min with 536 gives 536 px. The width
                            // fills the container (-1).
                            activity4.stickerContainer.addView(activity4.stickerPanel, new FrameLayout.LayoutParams(-1, Math.min(Math.round(268.0f * density), Math.max(Math.round(150.0f * density), Math.round(((float) activity4.getResources().getDisplayMetrics().heightPixels) * 0.45f)))));
                        }
                        // Any error while hiding the keyboard is swallowed, so the panel still
                        // opens.
                        try {
                            InputMethodManager imm = (InputMethodManager) activity4.getSystemService("input_method");
                            if (!(imm == null || activity4.inputEdit == null)) {
                                imm.hideSoftInputFromWindow(activity4.inputEdit.getWindowToken(), 0);
                            }
                            if (activity4.inputEdit != null) {
                                activity4.inputEdit.clearFocus();
                            }
                        } catch (Throwable t) {
                        }
                        // The flag is checked again, so a panel created above is shown and
                        // rendered only once.
                        if (!activity4.stickerPanel.dirty) {
                            activity4.stickerPanel.dirty = true;
                            activity4.stickerPanel.setVisibility(View.VISIBLE);
                            activity4.stickerPanel.renderCurrentTab();
                        }
                        // Scrolls after showing the panel, because the panel takes space from the
                        // message list.
                        activity4.scrollToLatest();
                        return;
                    }
                    return;
                }
                activity4.hideStickerPanel();
                activity4.focusInput();
                return;
            case 4:
                this.activity.clearPendingSticker();
                return;
            case 5:
                this.activity.clearPendingSticker();
                return;
            case 6:
                // Flips voiceMode. Values 8 and 0 are View.GONE and View.VISIBLE. In voice mode
                // the text box and send button hide and the hold-to-talk button shows, and the
                // reverse happens in text mode.
                DmChatActivity activity5 = this.activity;
                boolean goVoice = !activity5.voiceMode;
                activity5.voiceMode = goVoice;
                int  goneInt = goVoice ? 8 : 0;
                int  goneInt1 = goVoice ? 0 : 8;
                activity5.inputEdit.setVisibility(goneInt);
                activity5.holdVoiceButton.setVisibility(goneInt1);
                activity5.sendButton.setVisibility(goneInt);
                ImageView imageView = activity5.voiceSwitch;
                // The switch icon shows the mode a tap would go to next: a keyboard while in voice
                // mode, a microphone otherwise.
                int goonequick = goVoice ? R.drawable.ic_keyboard : R.drawable.ic_mic;
                imageView.setImageResource(goonequick);
                // Entering voice mode hides the keyboard and drops focus. Leaving it puts focus
                // back in the text input.
                if (goVoice) {
                    InputMethodManager imm = (InputMethodManager) activity5.getSystemService("input_method");
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(activity5.inputEdit.getWindowToken(), 0);
                    }
                    activity5.inputEdit.clearFocus();
                    return;
                }
                activity5.focusInput();
                return;
            case 7:
                this.activity.finish();
                return;
            case 8:
                this.activity.loadMessages();
                return;
            case 9:
                this.activity.sendMessage();
                return;
            case 10:
                DmChatActivity activity6 = this.activity;
                if (activity6.sendingImage) {
                    TipBar.showTip(activity6, "这张还在发送，稍等一下");
                    return;
                }
                try {
                    activity6.pickImageLauncher.launch("image/*");
                    return;
                } catch (Exception e2) {
                    TipBar.showTip(activity6, "没有找到相册");
                    return;
                }
            default:
                this.activity.focusInput();
                return;
        }
    }
}

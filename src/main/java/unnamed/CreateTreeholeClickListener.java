/*
 * Handles three clicks on the treehole composer, chosen by the action byte given at construction:
 * 0 asks to confirm discarding, 1 checks the text and starts publishing, and any other value opens
 * the image picker. Publishing and picking are both skipped while the activity's submitting flag
 * is set.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.galvoto.quanzi.ui.CreateTreeholeActivity;

public final class CreateTreeholeClickListener implements View.OnClickListener {
    public final byte action;
    public final CreateTreeholeActivity activity;

    public CreateTreeholeClickListener(CreateTreeholeActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case (byte) 0:
                CreateTreeholeActivity createTreeholeActivity = this.activity;
                createTreeholeActivity.confirmDiscard();
                return;
            case (byte) 1:
                createTreeholeActivity = this.activity;
                // Repeated taps while a submission is running do nothing.
                if (!createTreeholeActivity.submitting) {
                    String trimmedText = ViewUtils.getTrimmedText(createTreeholeActivity.contentInput);
                    // Text that is empty after trimming, for example only spaces, shows a tip and
                    // moves focus back to the input instead of submitting.
                    if (TextUtils.isEmpty(trimmedText)) {
                        TipBar.showTip(createTreeholeActivity, "写点什么再发布吧");
                        createTreeholeActivity.contentInput.requestFocus();
                        return;
                    } else if (trimmedText.length() > 2000) {
                        TipBar.showTip(createTreeholeActivity, "最多 2000 字");
                        return;
                    } else {
                        createTreeholeActivity.setSubmitState("准备中…", true);
                        // The submit state is set before the upload chain starts, and that state
                        // sets the submitting flag that blocks a second start.
                        createTreeholeActivity.uploadImage(0);
                        return;
                    }
                }
                return;
            // Any action other than 0 or 1 opens the picker, limited to image MIME types.
            default:
                createTreeholeActivity = this.activity;
                if (!createTreeholeActivity.submitting) {
                    createTreeholeActivity.pickImageLauncher.launch("image/*");
                }
                return;
        }
    }
}

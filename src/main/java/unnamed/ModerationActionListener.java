/*
 * Carries one moderation action for one post and passes it to ModerationActivity.moderatePost.
 * onInputConfirmed submits a typed reason, while run submits with a null reason.
 */
package unnamed;

import com.galvoto.quanzi.model.ModerationPost;
import com.galvoto.quanzi.ui.ModerationActivity;

public final class ModerationActionListener implements DeleteAction, ActionCallback {
    public final ModerationActivity activity;
    public final ModerationPost post;
    public final String action;

    public ModerationActionListener(ModerationActivity moderationActivity, ModerationPost post, String str) {
        this.activity = moderationActivity;
        this.post = post;
        this.action = str;
    }

    @Override
    public final void onInputConfirmed(String str) {
        ModerationActivity moderationActivity;
        ModerationPost post;
        String result = str.trim();
        // Because of the trim, input containing only spaces counts as empty, so it shows the tip
        // and moderatePost is not called.
        if (result.isEmpty()) {
            moderationActivity = this.activity;
            TipBar.showTip(moderationActivity, "请填写原因");
        } else {
            moderationActivity = this.activity;
            post = this.post;
            // The trimmed text is sent, not the raw input.
            moderationActivity.moderatePost(post, this.action, result);
        }
    }

    @Override
    public final void run() {
        ModerationActivity moderationActivity = this.activity;
        ModerationPost post = this.post;
        moderationActivity.moderatePost(post, this.action, null);
    }
}

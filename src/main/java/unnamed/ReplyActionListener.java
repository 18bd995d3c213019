package unnamed;

import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;

/**
 * Reply action of one comment row on the confession detail screen. Kind 0 is a top-level comment
 * and 1 a reply; both start a reply to their comment.
 */
public final class ReplyActionListener implements Runnable {
    public final ConfessionDetailActivity activity;
    public final Comment comment;
    public final byte kind;

    public ReplyActionListener(ConfessionDetailActivity activity, Comment comment, byte kind) {
        this.activity = activity;
        this.comment = comment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.startReply(comment);
    }
}

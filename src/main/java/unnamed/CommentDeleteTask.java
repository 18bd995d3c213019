/*
 * Runnable that asks a PostDetailActivity to start a reply to the held comment when run. Both
 * switch branches call startReply the same way, so kind does not change the outcome.
 */
package unnamed;

import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.ui.PostDetailActivity;

import java.util.regex.Pattern;

/**
 * 评论操作回调
 */
public final class CommentDeleteTask implements Runnable {
    public final byte kind;

    public final PostDetailActivity activity;
    public final Comment comment;

    /**
     * kind selects the switch branch in run; every value other than 0 falls to the default branch.
     */
    public CommentDeleteTask(PostDetailActivity activity, Comment comment, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Pattern pattern = PostDetailActivity.HTML_TAG_PATTERN;
                this.activity.startReply(this.comment);
                break;
            default:
                pattern = PostDetailActivity.HTML_TAG_PATTERN;
                this.activity.startReply(this.comment);
                break;
        }
    }
}

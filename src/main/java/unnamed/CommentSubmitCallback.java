package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.PostDetailActivity;

/**
 * Result of sending a comment (or a reply to replyTarget) on the post detail screen. Either way the
 * sending flag is cleared so another comment can be sent.
 */
public final class CommentSubmitCallback implements ResponseCallback {
    public final PostDetailActivity activity;
    public final Comment replyTarget;
    public final String content;
    public final byte kind;

    public CommentSubmitCallback(PostDetailActivity activity, Comment replyTarget, String content, byte kind) {
        this.activity = activity;
        this.replyTarget = replyTarget;
        this.content = content;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        PostDetailActivity activity = this.activity;
        activity.submittingComment = false;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // The input is cleared only when it still holds the text that was sent.
        if (activity.commentInput != null && content.equals(StringHelper.textOf(activity.commentInput))) {
            activity.commentInput.setText("");
        }
        // A reply is finished; a reply started meanwhile to another comment is kept.
        if (activity.replyTarget == replyTarget) activity.clearReplyTarget();
        if (activity.commentInput != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
        }
        Post post = activity.post;
        if (post != null) {
            post.commentCount++;
            if (activity.commentCountView != null) activity.commentCountView.setText(DateFormatter.formatCount(post.commentCount));
        }
        TipBar.showTip(activity, replyTarget != null ? "已回复" : "评论已发出");
        // The comment list is loaded again so the new comment shows in its place.
        ((HttpClient) ApiClientFactory.get(activity)).fetchComments(activity.postId, new PostDetailCallback(activity, (byte) 11));
    }

    @Override
    public void onError(String message) {
        activity.submittingComment = false;
        if (!activity.isFinishing()) TipBar.showTip(activity, message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(error != null && error.getMessage() != null ? error.getMessage() : "发送失败");
    }
}

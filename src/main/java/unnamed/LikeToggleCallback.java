/*
 * Applies a RequestState reply to the post that a PostDetailActivity holds and redraws it with
 * bindPost. The post is read from the activity when the reply arrives, and onFailure shares the
 * onError path.
 */
package unnamed;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.PostDetailActivity;

/**
 * Result of a post like toggle that the detail screen already shows. Success takes the server's
 * liked flag and count; failure puts back the values from before the tap.
 */
public final class LikeToggleCallback implements ResponseCallback {
    public final PostDetailActivity activity;
    public final boolean previousLiked;
    public final int previousCount;
    public final byte kind;

    public LikeToggleCallback(PostDetailActivity activity, boolean previousLiked, int previousCount, byte kind) {
        this.activity = activity;
        this.previousLiked = previousLiked;
        this.previousCount = previousCount;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        Post post = activity.post;
        // Without a post, or with a result that is not a RequestState, nothing changes.
        if (post == null || !(result instanceof RequestState)) return;
        RequestState state = (RequestState) result;
        post.liked = state.enabled;
        // Both fields are overwritten on every success; a negative count such as -1 is shown as 0.
        post.likeCount = Math.max(0, state.count);
        if (!activity.isFinishing() && !activity.isDestroyed()) activity.bindPost(post);
    }

    @Override
    public void onError(String message) {
        Post post = activity.post;
        if (post != null) {
            post.liked = previousLiked;
            post.likeCount = previousCount;
        }
        // The values above are rolled back even on a finishing or destroyed screen; only the
        // redraw and the tip are skipped.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (post != null) activity.bindPost(post);
        TipBar.showTip(activity, message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}

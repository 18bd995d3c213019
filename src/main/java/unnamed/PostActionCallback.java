/*
 * Handles responses to actions on one post in a board's post list. Mode 0 reads the result as a
 * RequestState and updates the like flag and count. Any other mode reads the result as an Integer
 * share count. Both paths update the post's row through the activity's adapter. Only mode 0 shows
 * errors, as a tip, and its failures reuse that path.
 */
package unnamed;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.BoardPostsActivity;

public final class PostActionCallback implements ResponseCallback {
    public final byte mode;
    public final BoardPostsActivity activity;
    public final Post post;

    public PostActionCallback(BoardPostsActivity activity, Post post, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.post = post;
    }

    @Override
    public void onSuccess(Object o) {
        byte b = this.mode;
        Post post = this.post;
        BoardPostsActivity activity = this.activity;
        switch (b) {

            case (byte) 0:
                RequestState requestState = (RequestState) o;
                activity.postAdapter.updateLike(post, requestState.enabled, requestState.count);
                return;
            default:
                // The cast requires the response converter used for this mode to yield an Integer.
                Integer num = (Integer) o;
                activity.postAdapter.updateShareCount(post, num);
                return;
        }
    }

    private void ignoreResponse(String str, ApiException exception) {
    }

    private void ignoreMessage(String str) {
    }

    @Override
    public void onError(String str) {
        switch (this.mode) {
            case (byte) 0:
                TipBar.showTip(this.activity, str);
                return;
            default:
                return;
        }
    }

    @Override
    public void onFailure(String str, ApiException exception) {
        switch (this.mode) {
            case (byte) 0:
                // The exception is dropped and only the message is shown.
                onError(str);
                return;
            default:
                return;
        }
    }
}

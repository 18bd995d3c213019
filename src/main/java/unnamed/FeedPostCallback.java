package unnamed;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.FeedPageView;

/**
 * Callback for an action on a feed post; updates the page depending on the action kind.
 */
public final class FeedPostCallback implements ResponseCallback {
    /**
     * Only kind 0 reacts to errors. Every other kind ignores errors silently.
     */
    public final byte kind;           // 0: not interested, otherwise: count update
    public final FeedPageView view;           // Host page (toasts + adapter)
    public final Post post;           // The target post

    public FeedPostCallback(FeedPageView view, Post post, byte b) {
        this.kind = b;
        this.view = view;
        this.post = post;
    }

    private final void reportMessage(String str) {}

    private final void reportMessageWithCallback(String str, ApiException apiException) {}

    /**
     * For kind 0 an error shows its message as a toast. Every other kind ignores the error.
     */
    @Override
    public final void onError(String str) {
        switch (this.kind) {
            case 0:
                this.view.showToast(str);
                return;
            default:
                return;
        }
    }

    private final void reportError(String str) {}

    private final void reportErrorWithCallback(String str, ApiException apiException) {}

    @Override
    public final void onFailure(String message, ApiException apiException) {
        switch (this.kind) {
            case 0:
                onError(message);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        byte kindCode = this.kind;
        Post post = this.post; // The target post
        FeedPageView view = this.view;
        switch (kindCode) {
            case 0: // "Not interested": remove the post locally and tell the user
                // For kind 0, obj must be a Boolean or null. Its value does not change what
                // follows.
                Boolean result = (Boolean) obj;
                view.adapter.removePostById(post.id);
                view.updateEmptyState();
                view.showToast("已减少此类内容推荐");
                return;
            case 1: // Update the post's count in the adapter
                // For every kind other than 0, obj must be an Integer. Case 1 and the default case
                // behave the same.
                Integer updatedCount = (Integer) obj;
                view.adapter.updateShareCount(post, updatedCount);
                return;
            default: // Update the post's count in the adapter
                Integer count = (Integer) obj;
                view.adapter.updateShareCount(post, count);
                return;
        }
    }
}

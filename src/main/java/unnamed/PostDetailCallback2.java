/*
 * Handles the reply to a favorite or follow request from the post detail screen: kind 0 covers
 * favoriting, any other kind covers following. targetState is the state the user asked for; on
 * success the activity's post or follow fields are set, its views refreshed and a tip shown, and
 * on error or failure a tip shows the message.
 */
package unnamed;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.PostDetailActivity;

import java.util.regex.Pattern;

public final class PostDetailCallback2 implements ResponseCallback {
    public final byte kind;
    public final PostDetailActivity activity;
    public final boolean targetState;

    public PostDetailCallback2(PostDetailActivity postDetailActivity, boolean z, byte b) {
        this.kind = b;
        this.activity = postDetailActivity;
        this.targetState = z;
    }

    @Override
    public final void onError(String str) {
        switch (this.kind) {
            case 0:
                Pattern pattern = PostDetailActivity.HTML_TAG_PATTERN;
                TipBar.showTip(this.activity, str);
                return;
            default:
                // Follow requests clear the loading flag and re-enable the button on every
                // outcome, so the user can retry.
                this.activity.followLoading = false;
                this.activity.followButton.setEnabled(true);
                TipBar.showTip(this.activity, str);
                return;
        }
    }

    @Override
    public final void onFailure(String str, ApiException apiException) {
        // Both kinds route failures through onError, ignoring the exception.
        switch (this.kind) {
            case 0:
                onError(str);
                return;
            default:
                onError(str);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                Post post = this.activity.post;
                if (post != null) {
                    post.favorited = this.targetState;
                    int i = post.favoriteCount;
                    if (this.targetState) {
                        post.favoriteCount = i + 1;
                    } else if (i > 0) {
                        post.favoriteCount = i - 1;
                    }
                    this.activity.bindPost(post);
                    TipBar.showTip(this.activity, this.targetState ? "已收藏" : "已取消收藏");
                    return;
                }
                return;
            default:
                boolean[] zArr = (boolean[]) obj;
                this.activity.followLoading = false;
                this.activity.followButton.setEnabled(true);
                // A two-element reply sets following from the first flag, and mutual only when
                // both are true: {true, false} gives following without mutual, {false, true} gives
                // neither.
                if (zArr != null && zArr.length == 2) {
                    this.activity.following = zArr[0];
                    this.activity.mutualFollow = zArr[0] && zArr[1];
                } else {
                    // Without a two-element reply the requested state is assumed; a follow keeps
                    // the previous mutual flag, an unfollow clears it.
                    this.activity.following = this.targetState;
                    if (!this.targetState) {
                        this.activity.mutualFollow = false;
                    }
                }
                this.activity.updateFollowButton();
                TipBar.showTip(this.activity, !this.activity.following ? "已取消关注" : this.activity.mutualFollow ? "已互相关注" : "已关注");
                return;
        }
    }
}

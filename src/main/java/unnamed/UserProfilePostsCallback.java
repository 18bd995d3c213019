/*
 * One object fills several listener roles for the user profile screen, each forwarding to the
 * activity. A refresh, an OK activity result, and a state change with its second flag set all
 * reload the profile. List pages are requested by the activity's userId and fed into feedAdapter,
 * either replacing or appending, and a removed post is dropped from the adapter. After either
 * change to the posts, the empty view is shown only when no posts remain.
 */
package unnamed;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.UserProfileActivity;

import java.util.List;

public final class UserProfilePostsCallback implements DialogCallback, ItemsCallback, PositionListener, SoundStateListener, CurrentUserInfo, ActionCallback2, PageUrlProvider,
        SwipeRefreshLayout.OnRefreshListener {
    public final UserProfileActivity activity;

    public UserProfilePostsCallback(UserProfileActivity userProfileActivity) {
        this.activity = userProfileActivity;
    }

    @Override
    public final void onResult(Object obj) {
        ActivityResultWrapper activityResultWrapper = (ActivityResultWrapper) obj;
        // Only a result code of -1 (RESULT_OK) reloads the profile. Any other value is ignored.
        if (activityResultWrapper.resultCode == -1) {
            this.activity.loadProfile();
        }
    }

    @Override
    public final void onPositionChanged(long j) {
        UserProfileActivity userProfileActivity = this.activity;
        userProfileActivity.feedAdapter.removePostById(j);
        userProfileActivity.emptyView.setVisibility(userProfileActivity.feedAdapter.posts.isEmpty() ? View.VISIBLE : View.GONE);
        // The activity is told only after the adapter and the empty view are updated.
        userProfileActivity.onPostRemoved();
    }

    @Override
    public final void onPostSelected(Post post) {
        // A fresh callback bound to the same activity is passed along with the post id.
        DateFormatter.showPostActions(post.id, new UserProfilePostsCallback(this.activity), this.activity);
    }

    @Override
    public final void onRefresh() {
        this.activity.loadProfile();
    }

    @Override
    public final String buildUrl(int i, int i2) {
        // Example: page 2 with limit 20 for user 5 gives "users/5/posts?limit=20&page=2".
        return "users/" + this.activity.userId + "/posts?limit=" + i2 + "&page=" + i;
    }

    @Override
    public final void dispatch(List list, boolean z) {
        UserProfileActivity userProfileActivity = this.activity;
        PostListAdapter postFeedAdapter = userProfileActivity.feedAdapter;
        // True appends the page to the current posts; false replaces them.
        if (z) {
            postFeedAdapter.appendPosts(list);
        } else {
            postFeedAdapter.setPosts(list);
        }
        userProfileActivity.emptyView.setVisibility(userProfileActivity.feedAdapter.posts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onStateChanged(boolean z, boolean z2) {
        if (z2) {
            this.activity.loadProfile();
        }
    }
}

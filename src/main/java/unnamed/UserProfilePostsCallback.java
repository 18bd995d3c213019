package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.UserProfileActivity;

import java.util.List;

/**
 * One object serves every listener the profile screen needs, and each method forwards to the same
 * activity.
 */
public final class UserProfilePostsCallback implements DialogCallback, ItemsCallback, PositionListener, SoundStateListener, CurrentUserInfo, ActionCallback2, PageUrlProvider {
    public final UserProfileActivity activity;

    public UserProfilePostsCallback(UserProfileActivity userProfileActivity) {
        this.activity = userProfileActivity;
    }

    @Override
    public final void onResponse(Object obj) {
        ActivityResultWrapper activityResultWrapper = (ActivityResultWrapper) obj;
        int i = UserProfileActivity.MAX_USERNAME_LENGTH;
        // Only a dialogType of -1 reloads the profile. Any other value is ignored.
        if (activityResultWrapper.dialogType == -1) {
            this.activity.loadProfile();
        }
    }

    @Override
    public final void onPositionChanged(long j) {
        int i = UserProfileActivity.MAX_USERNAME_LENGTH;
        UserProfileActivity userProfileActivity = this.activity;
        userProfileActivity.feedAdapter.removePost(j);
        // The empty view is checked after the removal, so it appears once the last post is gone.
        userProfileActivity.emptyView.setVisibility(userProfileActivity.feedAdapter.country.isEmpty() ? View.VISIBLE : View.GONE);
        userProfileActivity.onPostRemoved();
    }

    @Override
    public final void onPostSelected(Post post) {
        int i = UserProfileActivity.MAX_USERNAME_LENGTH;
        // A new callback for the same activity is handed on, not this instance.
        DateFormatter.showPostActions(post.id, new UserProfilePostsCallback(this.activity), this.activity);
    }

    @Override
    public final void onLoadFailed() {
        int i = UserProfileActivity.MAX_USERNAME_LENGTH;
        this.activity.loadProfile();
    }

    @Override
    public final String buildPostsUrl(int i, int i2) {
        int i3 = UserProfileActivity.MAX_USERNAME_LENGTH;
        // The first argument is the page and the second the limit. For example, userId 7, page 2
        // and limit 20 give "users/7/posts?limit=20&page=2".
        return "users/" + this.activity.userId + "/posts?limit=" + i2 + "&page=" + i;
    }

    @Override
    public final void onPostsLoaded(List list, boolean z) {
        int i = UserProfileActivity.MAX_USERNAME_LENGTH;
        UserProfileActivity userProfileActivity = this.activity;
        PostFeedAdapter postFeedAdapter = userProfileActivity.feedAdapter;
        // True appends the posts to the current list. False replaces the whole list.
        if (z) {
            postFeedAdapter.addPosts(list);
        } else {
            postFeedAdapter.setPosts(list);
        }
        userProfileActivity.emptyView.setVisibility(userProfileActivity.feedAdapter.country.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onStateChanged(boolean z, boolean z2) {
        int i = UserProfileActivity.MAX_USERNAME_LENGTH;
        // Only the second flag triggers a reload. The first is ignored.
        if (z2) {
            this.activity.loadProfile();
        }
    }
}

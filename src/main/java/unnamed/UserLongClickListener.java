/*
 * Handles a long click on a user row by asking UserListActivity to confirm removing that follower,
 * passing the row's tag. The activity's answer becomes the "consumed" result.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.UserListActivity;

public final class UserLongClickListener implements View.OnLongClickListener {
    public final DiscoverUserAdapter owner;
    public final String tag;
    public final long userId;

    public UserLongClickListener(DiscoverUserAdapter discoverUserAdapter, long j, String str) {
        this.owner = discoverUserAdapter;
        this.userId = j;
        this.tag = str;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        UserListCallback userListCallback = this.owner.callback;
        long j = this.userId;
        // Ids of zero or below are not acted on, and returning false leaves the long click
        // unconsumed.
        if (j > 0) {
            UserListActivity activity = userListCallback.activity;
            int i = UserListActivity.NONE;
            return activity.confirmRemoveFollower(j, this.tag);
        }
        return false;
    }
}

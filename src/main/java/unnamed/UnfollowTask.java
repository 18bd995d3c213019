/*
 * When run, sends a bodiless DELETE to a path built from "users/me/followers/" and the user id. It
 * decodes the response with TypedJsonCodec and passes the activity and the same id to
 * FollowerDeleteHandler.
 */
package unnamed;

import com.galvoto.quanzi.ui.UserListActivity;

/** Deferred request that removes the given user from the current user's followers. */
public final class UnfollowTask implements DeleteAction {
    public final UserListActivity activity;
    public final long userId;

    public UnfollowTask(UserListActivity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public final void run() {
        final UserListActivity activity = this.activity;
        final long userId = this.userId;
        ((HttpApiClient) ApiClientFactory.getClient(activity)).request(
                "DELETE", ViewUtils.concatWithLong(userId, "users/me/followers/"), null,
                new TypedJsonCodec((byte) 20),
                new FollowerDeleteHandler(activity, userId, (byte) 7));
    }
}

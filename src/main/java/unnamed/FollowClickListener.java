/*
 * Toggles following a user from a DiscoverUserAdapter row. A click records the intended state in
 * the adapter's followStates map and redraws the row before any request is made. It then sends
 * DELETE users/{id}/follow to unfollow, or POST with an empty JSON object to follow, and hands the
 * new state and user id to FollowCallback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.UserListActivity;

import java.util.HashMap;

public final class FollowClickListener implements View.OnClickListener {
    public final DiscoverUserAdapter adapter;
    public final long userId;
    /**
     * Whether the user was followed when the listener was bound; a click requests the opposite.
     */
    public final boolean follow;

    public FollowClickListener(DiscoverUserAdapter adapter, long userId, boolean follow) {
        this.adapter = adapter;
        this.userId = userId;
        this.follow = follow;
    }

    @Override
    public final void onClick(View v) {
        HashMap statesTemp = adapter.followStates;
        long userId = this.userId;
        // A request for this user is already pending
        boolean alreadyHas = statesTemp.containsKey(Long.valueOf(userId));
        if (alreadyHas) return;
        boolean follow = this.follow;
        boolean newState = !follow;
        // The entry stores the target state, !follow, so the row can show the intended state while
        // the request is pending.
        statesTemp.put(Long.valueOf(userId), Boolean.valueOf(newState));
        int index = adapter.indexOfUser(userId);
        boolean indexValid = index >= 0;
        if (indexValid) {
            adapter.notifyItemChanged(index);
        }
        DiscoverUserAdapter adapterTemp = adapter;
        UserListActivity ctx = adapterTemp.callback.activity;
        boolean isLogged = SessionManager.getInstance(ctx).isLoggedIn();
        // For a logged-out user, the entry is removed and the row is redrawn to its prior state
        // before the login screen opens, so no request is sent.
        if (!isLogged) {
            statesTemp.remove(Long.valueOf(userId));
            if (indexValid) {
                adapter.notifyItemChanged(index);
            }
            Intent loginIntent = new Intent(ctx, LoginActivity.class);
            ctx.startActivity(loginIntent);
            return;
        }
        ApiClient apiClient = ApiClientFactory.create(ctx);
        FollowCallback callback = new FollowCallback(ctx, newState, userId);
        HttpClient httpClient = (HttpClient) apiClient;
        if (follow) {
            StringBuilder sb1 = new StringBuilder("users/");
            sb1.append(userId);
            String slugDelete = "/follow";
            String path = sb1.append(slugDelete).toString();
            httpClient.send("DELETE", path, null, new ResponseParser((byte) 5), callback);
        } else {
            StringBuilder sb2 = new StringBuilder("users/");
            sb2.append(userId);
            String slugPost = "/follow";
            String path2 = sb2.append(slugPost).toString();
            String body = "{}";
            httpClient.send("POST", path2, body, new ResponseParser((byte) 4), callback);
        }
    }
}

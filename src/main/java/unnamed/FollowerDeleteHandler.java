package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.UserListActivity;

/**
 * A follower removed from the user's own follower list: the row goes away, the empty state shows
 * when it was the last one, and a tip confirms it.
 */
public final class FollowerDeleteHandler implements ResponseCallback {
    public final byte kind;
    public final UserListActivity activity;
    public final long userId;

    public FollowerDeleteHandler(UserListActivity activity, long userId, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public final void onSuccess(Object result) {
        UserListActivity a = activity;
        if (a.isFinishing() || a.isDestroyed()) {
            return;
        }
        DiscoverUserAdapter adapter = a.adapter;
        int position = adapter.indexOfUser(userId);
        if (position >= 0) {
            adapter.items.remove(position);
            adapter.notifyItemRemoved(position);
        }
        if (adapter.items.isEmpty()) {
            a.emptyBox.setVisibility(View.VISIBLE);
        }
        TipBar.showTip(a, "已移除该粉丝");
    }

    @Override
    public final void onError(String message) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            TipBar.showTip(activity, message);
        }
    }

    @Override
    public final void onFailure(String message, ApiException error) {
        onError(message);
    }
}

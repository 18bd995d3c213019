/*
 * Finishes a follow or unfollow request for one row. The first constructor serves a user row as
 * kind 0; the second takes its kind from the caller, and any kind but 0 takes the board path. On
 * error a user row is reverted, while a board row only leaves its pending set.
 */
package unnamed;

import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.ui.BoardFragment;
import com.galvoto.quanzi.ui.UserListActivity;

/**
 * Result of a follow / unfollow request. Kind 0 is a user row of UserListActivity, kind 1 a board
 * row of BoardFragment. Either way the row leaves its pending state and shows the outcome.
 */
public final class FollowCallback implements ResponseCallback {
    public final byte kind;
    public final Object host;
    public final Object item;
    public final boolean follow;
    public final long id;

    public FollowCallback(UserListActivity activity, boolean follow, long userId) {
        this.kind = 0;
        this.host = activity;
        this.item = null;
        this.follow = follow;
        this.id = userId;
    }

    public FollowCallback(byte kind, BoardFragment fragment, Board board, boolean follow) {
        this.kind = kind;
        this.host = fragment;
        this.item = board;
        this.follow = follow;
        this.id = board.id;
    }

    @Override
    public void onSuccess(Object result) {
        // A reply that is not a Boolean keeps the requested state.
        boolean followed = result instanceof Boolean ? (Boolean) result : follow;
        switch (kind) {
            case 0: {
                UserListActivity activity = (UserListActivity) host;
                if (activity.isFinishing()) return;
                activity.adapter.updateFollowState(id, followed);
                TipBar.showTip(activity, followed ? "已关注" : "已取消关注");
                return;
            }
            default: {
                BoardFragment fragment = (BoardFragment) host;
                Board board = (Board) item;
                // The count moves only when the flag really changes, so a repeated reply does not
                // count twice. Math.max keeps it at or above zero: an unfollow at 0 followers
                // stays 0.
                if (board.followed != followed) {
                    board.followed = followed;
                    board.followerCount = Math.max(0, board.followerCount + (followed ? 1 : -1));
                }
                // The board model is updated before this check, so the change holds even if the
                // fragment is no longer added; only the list refresh needs it.
                if (!fragment.isAdded()) return;
                BoardListAdapter adapter = BoardFragment.getAdapter(fragment);
                adapter.pendingIds.remove(board.id);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onError(String message) {
        switch (kind) {
            case 0: {
                UserListActivity activity = (UserListActivity) host;
                if (activity.isFinishing()) return;
                // The row goes back to the state it had before the tap.
                activity.adapter.updateFollowState(id, !follow);
                TipBar.showTip(activity, message);
                return;
            }
            default: {
                BoardFragment fragment = (BoardFragment) host;
                if (!fragment.isAdded()) return;
                BoardFragment.getAdapter(fragment).removePending(id);
                BoardFragment.showToast(fragment, message);
                return;
            }
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        // The message argument is not used here: the exception's own message is shown, or a fixed
        // text when the exception or its message is null.
        onError(error != null && error.getMessage() != null ? error.getMessage() : "操作失败");
    }
}

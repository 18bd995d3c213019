/*
 * Handles clicks on the board posts screen, choosing the behavior from a byte action code. Without
 * a board, action 0 toggles following (sending signed-out users to login first), 1 closes the
 * screen, and any other code opens post creation. With a board, action 0 opens the moderation
 * screen and any other code opens the board's about page.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.ui.BoardAboutActivity;
import com.galvoto.quanzi.ui.BoardPostsActivity;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.ModerationActivity;

import org.json.JSONObject;

public final class BoardPostsClickListener implements View.OnClickListener {
    public final byte action;
    public final BoardPostsActivity activity;
    public final Board board;
    // True only for the constructor that takes a Board; onClick then uses the board actions.
    public final boolean boardForm;

    public BoardPostsClickListener(BoardPostsActivity activity, byte b) {
        this.action = b;
        this.activity = activity;
        this.board = null;
        this.boardForm = false;
    }

    public BoardPostsClickListener(BoardPostsActivity act, Board clubAbout, byte action) {
        this.action = action;
        activity = act;
        board = clubAbout;
        boardForm = true;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (boardForm) {
            onBoardClick();
            return;
        }
        byte b = this.action;
        BoardPostsActivity boardPostsActivity = this.activity;
        switch (b) {
            case 0:
                if (!SessionManager.getInstance(boardPostsActivity).isLoggedIn()) {
                    boardPostsActivity.startActivity(new Intent(boardPostsActivity, LoginActivity.class));
                    return;
                }
                // Disabled before the request goes out so further taps can't start a second toggle
                // while this one is running.
                boardPostsActivity.followButton.setEnabled(false);
                // The target state is the opposite of the current one: following sends POST with
                // an empty JSON body, and unfollowing sends DELETE with no body, both to
                // boards/<id>/follow.
                boolean z = !boardPostsActivity.followed;
                ApiClient apiClient = ApiClientFactory.get(boardPostsActivity);
                ((HttpApiClient) apiClient).request(z ? "POST" : "DELETE", ViewUtils.buildString(new StringBuilder("boards/"), boardPostsActivity.boardId, "/follow"), z ? new JSONObject() : null, new BooleanMapper((byte) 2, z), new TypedCallback(boardPostsActivity, z, (byte) 1));
                return;
            case 1:
                boardPostsActivity.finish();
                return;
            case 2:
                boardPostsActivity.openCreatePost();
                return;
            default:
                boardPostsActivity.openCreatePost();
                return;
        }
    }

    private void onBoardClick() {
        switch (action) {
            case 0: {
                Intent i2 = new Intent(activity, ModerationActivity.class);
                // The id comes from the activity, while the name comes from the board object.
                i2.putExtra("board_id", activity.boardId);
                i2.putExtra("board_name", board.name);
                // A failure to start moderation is logged and shown as a tip instead of
                // propagating out of the click handler.
                try {
                    activity.startActivity(i2);
                } catch (Throwable ex) {
                    ErrorLogger.logError(ex);
                    TipBar.showTip(activity, "打不开审核页，请更新到最新版本");
                }
                break;
            }

            default: {
                // Only positive board ids open the about page; an id of 0 or below makes the click
                // do nothing.
                if (board.id > 0L) {
                    Intent i1 = new Intent(activity, BoardAboutActivity.class);
                    i1.putExtra("board_id", board.id);
                    activity.startActivity(i1);
                }
                break;
            }
        }
    }
}

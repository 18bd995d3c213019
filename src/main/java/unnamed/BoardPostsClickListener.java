package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.BoardPostsActivity;
import com.galvoto.quanzi.ui.LoginActivity;

import org.json.JSONObject;

/**
 * The action byte picks the button. 0 toggles follow, 1 closes the screen, and 2 or any other
 * value opens post creation.
 */
public final class BoardPostsClickListener implements View.OnClickListener {
    public final byte action;
    public final BoardPostsActivity activity;

    public BoardPostsClickListener(BoardPostsActivity activity, byte b) {
        this.action = b;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.action;
        BoardPostsActivity boardPostsActivity = this.activity;
        switch (b) {
            case 0:
                int i = BoardPostsActivity.UNSET_INDEX;
                // A guest is sent to login, and the follow state is left as it was.
                if (!SessionManager.getInstance(boardPostsActivity).isLoggedIn()) {
                    boardPostsActivity.startActivity(new Intent(boardPostsActivity, LoginActivity.class));
                    return;
                }
                // Disabled before the request goes out, so taps while it runs cannot send more
                // requests.
                boardPostsActivity.followButton.setEnabled(false);
                // z is the wanted state. Following sends POST with an empty JSON body to
                // boards/{id}/follow. Unfollowing sends DELETE with no body.
                boolean z = !boardPostsActivity.followed;
                ApiClient apiClient = ApiClientFactory.get(boardPostsActivity);
                ((HttpApiClient) apiClient).request(z ? "POST" : "DELETE", ViewUtils.buildString(new StringBuilder("boards/"), boardPostsActivity.boardId, "/follow"), z ? new JSONObject() : null, new BooleanMapper((byte) 2, z), new TypedCallback(boardPostsActivity, z, (byte) 1));
                return;
            case 1:
                int i2 = BoardPostsActivity.UNSET_INDEX;
                boardPostsActivity.finish();
                return;
            case 2:
                int i3 = BoardPostsActivity.UNSET_INDEX;
                boardPostsActivity.openCreatePost();
                return;
            default:
                int i4 = BoardPostsActivity.UNSET_INDEX;
                boardPostsActivity.openCreatePost();
                return;
        }
    }
}

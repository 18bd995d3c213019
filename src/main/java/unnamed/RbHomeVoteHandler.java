/*
 * Handles votes and refreshes on the home list. onVote redirects to login when signed out;
 * otherwise it sends a vote, which becomes 0 when it matches the cached value. onRefresh refetches
 * home data unless only the user's own posts are shown, then reloads the activity.
 */
package unnamed;

import android.content.Intent;

import com.galvoto.quanzi.model.Rb;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.RbHomeActivity;

import org.json.JSONObject;

public final class RbHomeVoteHandler implements ActionCallback2 {
    public final RbHomeActivity activity;

    public RbHomeVoteHandler(RbHomeActivity rbHomeActivity) {
        this.activity = rbHomeActivity;
    }

    public void onVote(Rb rb, int i) {
        RbHomeActivity activity = this.activity;
        int i2 = RbHomeActivity.initialState;
        if (!SessionManager.getInstance(activity).isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        // The cached vote defaults to 0, and repeating the same value sends 0. With a cached 1, a
        // vote of 1 clears it, while a vote of -1 is sent as -1.
        Integer num = (Integer) activity.cache.get(rb.id);
        int i3 = num == null ? 0 : num.intValue();
        if (i3 == i) {
            i = 0;
        }
        JSONObject body = JsonUtils.objectOf("value", i);
        ApiClient client = ApiClientFactory.from(activity);
        String path = ViewUtils.appendLongAndString(new StringBuilder("rb/posts/"), rb.id, "/vote");
        ((HttpClient) client).request("POST", path, body, new ModelParserDispatch((byte) 26), new TypedCallback2(activity, rb, (byte) 29));
    }

    @Override
    public void onRefresh() {
        RbHomeActivity activity = this.activity;
        int i = RbHomeActivity.initialState;
        if (!activity.mineOnly) {
            ApiClient client = ApiClientFactory.from(activity);
            ((HttpClient) client).request("GET", "rb/home", null, new ModelParserDispatch((byte) 24), new RbHomeCallback(activity));
        }
        // reload runs in both modes, including when the home request is skipped.
        activity.reload();
    }
}

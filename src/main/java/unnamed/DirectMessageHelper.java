package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.galvoto.quanzi.ui.LoginActivity;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Opens a direct-message conversation with another user, creating it via
 * {@code POST dm/conversations}.
 */
public abstract class DirectMessageHelper {

    /** Peer ids whose conversation request has already been started. */
    public static final HashSet pendingConversations = new HashSet<>();

    /**
     * Non-positive ids and the user's own id are rejected before any request. A logged-out user is
     * sent to LoginActivity instead.
     */
    public static void startDirectMessage(Activity activity, long peerUserId, String peerNickname, String peerAvatar) {
        if (peerUserId <= 0) return;
        if (SessionManager.getInstance(activity).getUserId() == peerUserId) {
            TipBar.showTip(activity, "\u4e0d\u80fd\u7ed9\u81ea\u5df1\u53d1\u79c1\u4fe1");
            return;
        }
        if (!SessionManager.getInstance(activity).isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        // Drop the tap if a request for this peer is already underway.
        synchronized (pendingConversations) {
            // add returns false when this peer is already in the shared static set, so a second
            // tap sends no request.
            if (!pendingConversations.add(peerUserId)) return;
        }
        HttpClient client = (HttpClient) ApiClientFactory.create(activity);
        // The request body is {"user_id": peerUserId}.
        JSONObject body = JsonUtils.objectOfLong("user_id", peerUserId);
        client.request("POST", "dm/conversations", body, new ApiResponseHandler((byte) 25),
                new DmConversationCallback(peerUserId, activity, peerNickname, peerAvatar, (byte) 0));
    }
}

/*
 * One click listener class serves the controls of a user profile screen, and actionType picks the
 * action. Value 0 follows or unfollows, 1 starts a direct message, 2 opens an option sheet, and 3
 * closes the screen. Value 4 opens the user's posts, 5 and 6 open the two follow lists, and any
 * other value shares the profile. Follow and message act only when ensureLoggedIn returns true.
 * Network calls go through the HttpClient from ApiClientFactory and hand the reply to a callback
 * object.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.model.UserProfile;
import com.galvoto.quanzi.ui.BoardPostsActivity;
import com.galvoto.quanzi.ui.UserListActivity;
import com.galvoto.quanzi.ui.UserProfileActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class UserProfileActionListener implements View.OnClickListener {
    // Selects which control of the profile screen this listener serves
    public final byte actionType;
    public final UserProfileActivity activity;

    public UserProfileActionListener(UserProfileActivity activity, byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionType) {
            case 0: {
                UserProfileActivity activity = this.activity;
                if (activity.ensureLoggedIn()) {
                    UserProfile user = activity.profile;
                    // Without a loaded profile the follow state is unknown, so the tap does
                    // nothing.
                    if (user == null) {
                        return;
                    }
                    // The current followed flag picks the request on users/{userId}/follow. A
                    // followed user gets DELETE with no body, and one not yet followed gets POST
                    // with an empty JSON object.
                    boolean followed = user.followed;
                    String verb = followed ? "DELETE" : "POST";
                    // Disabling the button before the request keeps further taps from sending a
                    // second follow request meanwhile.
                    activity.followButton.setEnabled(false);
                    ApiClient apiClient = ApiClientFactory.get(activity);
                    JSONObject object = null;
                    String path = ViewUtils.appendLongAndString(new StringBuilder("users/"), activity.userId, "/follow");
                    if (!followed) {
                        object = new JSONObject();
                    }
                    TypedJsonCodec mappingTransformer = new TypedJsonCodec((byte) 26);
                    FollowRequestListener followRequestListener = new FollowRequestListener(activity, (byte) 2);
                    ((HttpClient) apiClient).request(verb, path, object, mappingTransformer, followRequestListener);
                    return;
                }
                return;
            }
            case 1: {
                UserProfileActivity activity = this.activity;
                if (activity.ensureLoggedIn()) {
                    UserProfile profile = activity.profile;
                    // A null profile falls back to an empty nickname and avatar, so the message
                    // can still start with just the user id.
                    String nickname = profile == null ? "" : profile.displayName();
                    UserProfile currentProfile = activity.profile;
                    String avatar = currentProfile != null ? currentProfile.avatar : "";
                    DirectMessageHelper.startDirectMessage(activity, activity.userId, nickname, avatar);
                    return;
                }
                return;
            }
            case 2: {
                UserProfileActivity activity = this.activity;
                UserProfile profile = activity.profile;
                final String displayName = profile == null ? "" : profile.displayName();
                ArrayList<String> options = new ArrayList<>();
                options.add("拉黑");
                // An empty display name makes the sheet use a fixed fallback title instead.
                // MultiActionListener type 7 receives the chosen option along with the name.
                AppUpdateHelper.showOptionSheet(activity,
                        displayName.isEmpty() ? "更多操作" : displayName,
                        "拉黑后互相看不到对方的内容，也不能私信或评论",
                        options, -1, false, true, new MultiActionListener(activity, displayName, (byte) 7));
                return;
            }
            case 3: {
                UserProfileActivity activity = this.activity;
                activity.finish();
                return;
            }
            case 4: {
                UserProfileActivity activity = this.activity;
                Intent intent = new Intent(activity, BoardPostsActivity.class);
                intent.putExtra("user_id", activity.userId);
                StringBuilder sb = new StringBuilder();
                String[] names = new String[1];
                names[0] = activity.nickname.getText().toString();
                intent.putExtra("title", sb.append(AppUpdateHelper.firstNonBlank("TA", names)).append(" 的帖子").toString());
                activity.startActivity(intent);
                return;
            }
            case 5: {
                UserProfileActivity activity = this.activity;
                UserListActivity.startFollowList(activity, activity.userId, false);
                return;
            }
            case 6: {
                UserProfileActivity activity = this.activity;
                UserListActivity.startFollowList(activity, activity.userId, true);
                return;
            }
            default: {
                UserProfileActivity activity = this.activity;
                UserProfile profile = activity.profile;
                String displayName;
                // The name comes from the loaded profile, or else from the nickname view's text,
                // so sharing works before the profile has loaded.
                if (profile != null) {
                    displayName = profile.displayName();
                } else {
                    displayName = activity.nickname.getText().toString();
                }
                UserProfile currentProfile = activity.profile;
                String bio = currentProfile != null ? currentProfile.bio : "";
                long userId = activity.userId;
                // A user id of zero or less leaves nothing to share, so the tap does nothing.
                if (userId <= 0) {
                    return;
                }
                // Only a WeakReference to the activity reaches the share calls, so a pending link
                // request does not keep a closed screen reachable.
                WeakReference reference = new WeakReference<>(activity);
                String cleanBio = "";
                String name = displayName == null ? "" : displayName.trim();
                StringBuilder text = new StringBuilder("推荐一位东明圈子的用户：");
                text.append(name.isEmpty() ? "TA" : name);
                if (bio != null) {
                    // Runs of whitespace collapse to single spaces, so "likes\n\n cars" becomes
                    // "likes cars".
                    cleanBio = bio.trim().replaceAll("\\s+", " ");
                }
                if (!cleanBio.isEmpty()) {
                    text.append("\n");
                    // A bio longer than 80 characters is cut to its first 80 plus an ellipsis, so
                    // a 100-character bio is shared as 80 characters and "…".
                    text.append(cleanBio.length() > 80 ? cleanBio.substring(0, 80).concat("…") : cleanBio);
                }
                String shareText = text.toString();
                // Share links are cached per user id; without one, fetch it first
                LinkedHashMap cache = ShareHelper.linkCache;
                String link;
                // The lookup holds the cache's lock because a LinkedHashMap is not thread-safe.
                synchronized (cache) {
                    // userId is autoboxed to Long here, so entries must be keyed by Long for get
                    // to find them.
                    link = (String) cache.get(userId);
                }
                if (link != null && !link.isEmpty()) {
                    ShareHelper.sendText(reference, shareText, link);
                } else {
                    TipBar.showTip(activity, "正在生成分享链接…");
                    ApiClient apiClient = ApiClientFactory.get(activity);
                    String path = "users/" + userId + "/share";
                    ResponseParser parser = new ResponseParser((byte) 16);
                    ShareLinkCallback callback = new ShareLinkCallback(userId, reference, shareText);
                    ((HttpClient) apiClient).request("GET", path, null, parser, callback);
                }
                return;
            }
        }
    }
}

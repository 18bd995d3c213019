/*
 * The reply to one of two requests is handled by kind: 0 opens a direct-message conversation, 2
 * fetches a post's share link. Kind 0 shares DirectMessageHelper.pendingConversations, removing
 * its target id under that map's lock on every reply, success or error. Kind 2 writes fetched
 * links into ShareHelper.shareLinks under its lock, then opens the share chooser whether or not a
 * link came back. Each reply touches the activity only while it is neither finishing nor
 * destroyed. onFailure is handled exactly as onError.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.galvoto.quanzi.model.DmConversation;
import com.galvoto.quanzi.ui.DmChatActivity;

import org.json.JSONObject;

/**
 * Kind 0: the conversation with a user was opened or created; the chat screen opens. Kind 2: the
 * share link of a post arrived; it is cached and the share chooser opens (without a link when the
 * request failed).
 */
public final class DmConversationCallback implements ResponseCallback {
    /**
     * The peer user id for kind 0 and the post id for kind 2.
     */
    public final long targetId;
    public final Activity activity;
    /**
     * The peer's nickname for kind 0 and the text to share for kind 2.
     */
    public final String text;
    public final String avatar;
    /**
     * Null in the kind 0 constructor; handed to the share chooser for kind 2.
     */
    public final ResponseCallback callback;
    public final byte kind;

    public DmConversationCallback(long peerUserId, Activity activity, String peerNickname, String peerAvatar, byte kind) {
        this.targetId = peerUserId;
        this.activity = activity;
        this.text = peerNickname;
        this.avatar = peerAvatar;
        this.callback = null;
        this.kind = kind;
    }

    public DmConversationCallback(long postId, Activity activity, String text, ResponseCallback callback, byte kind) {
        this.targetId = postId;
        this.activity = activity;
        this.text = text;
        // The share constructor has no avatar and stores an empty string.
        this.avatar = "";
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        if (kind == 0) {
            // The pending entry is removed before the liveness check, so it is cleared even when
            // the screen is gone.
            synchronized (DirectMessageHelper.pendingConversations) {
                DirectMessageHelper.pendingConversations.remove(targetId);
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            DmConversation c = (DmConversation) result;
            // A null conversation or an id of zero or below counts as a failure.
            if (c == null || c.id <= 0) {
                TipBar.showTip(activity, "打开私信失败，请重试");
                return;
            }
            Intent intent = new Intent(activity, DmChatActivity.class);
            intent.putExtra("conversation_id", c.id);
            // Values from the server win and the caller's values fill the gaps. For example, a
            // peerId of 0 sends targetId instead, and an empty peerName sends the caller's
            // nickname, or "" if that is null.
            intent.putExtra("title", c.peerName.isEmpty() ? (text == null ? "" : text) : c.peerName);
            intent.putExtra("peer_id", c.peerId > 0 ? c.peerId : targetId);
            intent.putExtra("peer_avatar", c.peerAvatar.isEmpty() ? (avatar == null ? "" : avatar) : c.peerAvatar);
            activity.startActivity(intent);
            return;
        }
        // A JSONObject yields its extracted share URL, a String is used as is, and any other
        // result, null included, gives an empty URL.
        String url = result instanceof JSONObject ? ShareHelper.extractShareUrl((JSONObject) result)
                : result instanceof String ? (String) result : "";
        // Only a non-empty URL is cached under the post id.
        if (!url.isEmpty()) {
            synchronized (ShareHelper.shareLinks) {
                ShareHelper.shareLinks.put(targetId, url);
            }
        }
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // The chooser opens even with an empty URL.
            ShareHelper.shareWithChooser(activity, targetId, text, url, callback);
        }
    }

    @Override
    public void onError(String message) {
        if (kind == 0) {
            synchronized (DirectMessageHelper.pendingConversations) {
                DirectMessageHelper.pendingConversations.remove(targetId);
            }
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                TipBar.showTip(activity, message);
            }
            return;
        }
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // A failed link request still offers sharing, just without a link.
            ShareHelper.shareWithChooser(activity, targetId, text, "", callback);
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}

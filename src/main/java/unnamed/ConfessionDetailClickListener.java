package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galvoto.quanzi.model.Confession;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.CreateConfessionActivity;
import com.galvoto.quanzi.ui.UserListActivity;

import org.json.JSONObject;

/**
 * Buttons of the confession detail screen, picked by kind: 0 edit, 1 favorite, 2 share, 3 write a
 * comment, 4 report, 5 delete (after confirming), 6 send the comment, 7 ask the AI assistant,
 * 8 back, 9 reload, 10 cancel the reply, 11 like, 12 the list of likers. As the delete sheet's
 * confirm action (run) and the delete request's callback it works with kind 5.
 */
public final class ConfessionDetailClickListener implements View.OnClickListener, DeleteAction, ResponseCallback {
    public final ConfessionDetailActivity activity;
    public final byte kind;

    public ConfessionDetailClickListener(ConfessionDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ConfessionDetailActivity activity = this.activity;
        Confession confession = activity.confession;
        switch (kind) {
            case 0: {
                if (!activity.ensureLoggedIn() || confession == null) return;
                Intent intent = new Intent(activity, CreateConfessionActivity.class);
                intent.putExtra("edit_confession_id", activity.confessionId);
                // Opened through loginLauncher: an OK result reloads the confession and comments.
                activity.loginLauncher.launch(intent);
                return;
            }
            case 1: {
                if (!activity.ensureLoggedIn() || confession == null) return;
                // Asks for the opposite of the current state; the callback gets the wanted state.
                boolean favorite = !confession.favorited;
                JSONObject body = JsonUtils.objectOf("target_type", "confession", "target_id", activity.confessionId);
                ((HttpClient) ApiClientFactory.create(activity)).request(favorite ? "POST" : "DELETE", "favorites", body,
                        new ResponseParser((byte) 2), new TypedCallback(activity, favorite, (byte) 3));
                return;
            }
            case 2: {
                if (confession == null) {
                    TipBar.showTip(activity, "表白还在加载，稍后再试");
                    return;
                }
                ShareHelper.shareText(activity, confession.content != null ? confession.content : "");
                return;
            }
            case 3: {
                if (confession != null && !confession.allowComment) {
                    TipBar.showTip(activity, "作者已关闭评论");
                    return;
                }
                // This button starts a top-level comment, so a pending reply target is dropped.
                if (activity.replyTo != null) activity.clearReplyTarget();
                focusInput(activity);
                return;
            }
            case 4:
                if (!activity.ensureLoggedIn()) return;
                DateFormatter.showReport(activity, "confession", activity.confessionId, "举报这条表白", null);
                return;
            case 5:
                if (!activity.ensureLoggedIn()) return;
                AppUpdateHelper.showConfirmSheet(activity, "删除这条表白？", "删除后就从表白墙上消失了，别人再也看不到。", "删除", true,
                        new ConfessionDetailClickListener(activity, (byte) 5));
                return;
            case 6:
                activity.sendComment();
                return;
            case 7: {
                if (!activity.ensureLoggedIn()) return;
                if (confession != null && !confession.allowComment) {
                    TipBar.showTip(activity, "作者已关闭评论");
                    return;
                }
                // The mention goes into the input before it is shown.
                ViewHelper.insertBotMention(activity.commentInput);
                focusInput(activity);
                TipBar.showTip(activity, "已填入 @鱼小宝，写上你的问题再发送");
                return;
            }
            case 8:
                activity.finish();
                return;
            case 9:
                activity.loadConfession();
                activity.loadComments();
                return;
            case 10:
                activity.clearReplyTarget();
                return;
            case 11: {
                if (!activity.ensureLoggedIn()) return;
                // Before the confession has loaded, a tap loads it instead of liking.
                if (confession == null) {
                    activity.loadConfession();
                    return;
                }
                // A tap less than 450 ms after the last accepted one is ignored.
                long now = System.currentTimeMillis();
                if (now - activity.lastClickTime < 450L) return;
                activity.lastClickTime = now;
                boolean wasLiked = confession.liked;
                int oldLikeCount = confession.likeCount;
                // The screen changes before the server answers; on failure the callback puts the
                // state from before the tap back.
                confession.liked = !wasLiked;
                confession.likeCount = Math.max(0, oldLikeCount + (wasLiked ? -1 : 1));
                activity.bindConfession();
                if (confession.liked) AnimationUtil.pulse(activity.likeIcon);
                JSONObject body = JsonUtils.objectOf("target_type", "confession", "target_id", activity.confessionId);
                ((HttpClient) ApiClientFactory.create(activity)).request("POST", "likes/toggle", body,
                        new ResponseParser((byte) 0), new LoadResultHandler(activity, wasLiked, oldLikeCount, (byte) 3));
                return;
            }
            default: {
                int likeCount = confession != null ? confession.likeCount : 0;
                UserListActivity.startLikesList(activity, "confession", activity.confessionId, likeCount);
                return;
            }
        }
    }

    /** Focuses the comment input and asks for the keyboard. */
    private static void focusInput(ConfessionDetailActivity activity) {
        activity.commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(activity.commentInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /** The confirmed delete (kind 5): removes the confession. */
    @Override
    public void run() {
        ConfessionDetailActivity activity = this.activity;
        ((HttpClient) ApiClientFactory.create(activity)).request("DELETE", "confessions/" + activity.confessionId, null,
                new ApiResultMapper((byte) 27), this);
    }

    @Override
    public void onSuccess(Object result) {
        ConfessionDetailActivity activity = this.activity;
        if (!activity.isAlive()) return;
        TipBar.showTip(activity, "已删除");
        activity.finish();
    }

    @Override
    public void onError(String message) {
        ConfessionDetailActivity activity = this.activity;
        if (!activity.isAlive()) return;
        TipBar.showTip(activity, message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}

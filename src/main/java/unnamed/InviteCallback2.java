/*
 * Handles the server reply to regenerating an invite code for InviteActivity. On success it stores
 * the new code and link in activity.invite, shows the code, shows a tip and reloads the invite
 * records; on error or failure it shows a tip, with a fixed message for each of three sub-codes.
 */
package unnamed;

import com.galvoto.quanzi.model.Misc;
import com.galvoto.quanzi.ui.InviteActivity;

import org.json.JSONObject;

/** 重新生成邀请码的回调 */
public final class InviteCallback2 implements ResponseCallback {
    public final InviteActivity activity;
    public InviteCallback2(InviteActivity activity) { this.activity = activity; }
    @Override public final void onSuccess(Object data) {
        JSONObject json = (JSONObject) data;
        int code = InviteActivity.defaultCode;
        InviteActivity activity = this.activity;
        // When isAlive is false the reply is dropped without touching any view.
        if (!activity.isAlive()) return;
        String inviteCode = JsonUtils.optString("invite_code", json);
        String inviteUrl = JsonUtils.optString("invite_url", json);
        // Empty values from the reply leave the current code and link as they were, and with no
        // invite object loaded nothing is stored.
        if (!inviteCode.isEmpty() && activity.invite != null) activity.invite.inviteCode = inviteCode;
        if (!inviteUrl.isEmpty() && activity.invite != null) activity.invite.inviteUrl = inviteUrl;
        Misc.Invite invite = activity.invite;
        if (invite != null && !invite.inviteCode.isEmpty())
            activity.codeView.setText(activity.invite.inviteCode);
        // The tip and the records reload run even when no invite object exists.
        TipBar.showTip(activity, "已换成新邀请码，旧链接已失效");
        activity.loadRecords(activity.recordsAdapter);
    }

    @Override public final void onError(String message) {
        int code = InviteActivity.defaultCode;
        TipBar.showTip(activity, message);
    }

    @Override public final void onFailure(String message, ApiException e) {
        InviteActivity activity = this.activity;

        if (e != null) {
            int subCode = e.subCode;
            // Each recognised sub-code returns right after its own tip so the server message is
            // not shown as well; other sub-codes, or a null exception, fall through to the
            // message.
            if (subCode == 17002) {
                int code = InviteActivity.defaultCode;
                TipBar.showTip(activity, "这个邀请码已被别人用了，换一个");
                return;
            }
            if (subCode == 17006) {
                int code = InviteActivity.defaultCode;
                TipBar.showTip(activity, "服务端未开启自定义邀请码");
                return;
            }
            if (subCode == 17007) {
                int code = InviteActivity.defaultCode;
                TipBar.showTip(activity, "邀请码须为 4-16 位字母或数字");
                return;
            }
        }

        int code = InviteActivity.defaultCode;
        TipBar.showTip(activity, message);
    }
}

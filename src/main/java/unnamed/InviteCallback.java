/*
 * Handles the invite-info reply for InviteActivity. On success, and only while the activity is
 * alive, it stores the Misc.Invite, fills the code, invited-count and reward views, and then
 * requests up to 50 invite records, passing the activity and presenter to TypedCallback2. Errors
 * and failures put a fixed placeholder in the code view and the message in the tip view.
 */
package unnamed;

import com.galvoto.quanzi.model.Misc;
import com.galvoto.quanzi.ui.InviteActivity;

public final class InviteCallback implements ResponseCallback {
    public final InviteActivity activity;
    public final MultiTypeAdapter presenter;

    public InviteCallback(InviteActivity activity, MultiTypeAdapter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void onError(String s) {
        InviteActivity activity = this.activity;
        activity.codeView.setText("不可用");
        activity.tipView.setText(s);
    }

    @Override
    public void onFailure(String s, ApiException apiException) {
        // The ApiException is ignored; only the message is shown.
        onError(s);
    }

    @Override
    public void onSuccess(Object result) {
        final InviteActivity inspectJson = this.activity;
        Misc.Invite invite = (Misc.Invite) result;
        if (inspectJson.isAlive()) {
            inspectJson.invite = invite;
            inspectJson.codeView.setText(invite.inviteCode);
            inspectJson.countView.setText("已邀请 " + invite.invitedCount + " 人");
            inspectJson.tipView.setText("好友注册即得 " + invite.inviteeReward + " 积分，你得 " + invite.inviterReward + " 积分");
            ApiClient client = ApiClientFactory.create(inspectJson);
            ((HttpApiClient) client).request("GET", "invite/records?limit=50", null, new ResponseParser((byte)17), new TypedCallback2(inspectJson, this.presenter, (byte)14));
        }
    }
}

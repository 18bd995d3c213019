package unnamed;

import com.galvoto.quanzi.model.DatingProfile;
import com.galvoto.quanzi.ui.DatingDetailActivity;

/**
 * Answers the dating detail screen: kind 0 the profile load, kind 1 a like. A like answer carries
 * liked, matched, likeCount and, on a match, the contact, which are copied onto the shown profile.
 */
public final class ProfileResponseCallback implements ResponseCallback {
    public final DatingDetailActivity activity;
    public final byte kind;

    public ProfileResponseCallback(DatingDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        DatingDetailActivity act = this.activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        DatingProfile answer = (DatingProfile) result;
        switch (kind) {
            case 0:
                if (answer == null || answer.id <= DatingDetailActivity.NONE) {
                    TipBar.showTip(act, "资料不存在或已下架");
                    act.finish();
                    return;
                }
                act.profile = answer;
                act.bindProfile();
                return;
            default:
                if (act.profile != null && answer != null) {
                    act.profile.liked = answer.liked;
                    act.profile.matched = answer.matched;
                    act.profile.likeCount = answer.likeCount;
                    act.profile.contactWechat = answer.contactWechat;
                    act.profile.contactVisible = answer.matched;
                    act.bindProfile();
                }
                TipBar.showTip(act, answer != null && answer.matched ? "你们互相心动了" : "已心动");
                return;
        }
    }

    @Override
    public void onError(String message) {
        DatingDetailActivity act = this.activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        TipBar.showTip(act, message);
        switch (kind) {
            case 0:
                // Without a profile there is nothing to show.
                if (act.profile == null) act.finish();
                return;
            default:
                // The like button was disabled when the request went out; it is usable again.
                act.btnLike.setEnabled(true);
                return;
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}

/*
 * One instance is made for each row and kind. For the like kind, the same instance is passed to
 * the request as its callback, so the answer updates that row's profile and holder directly.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.model.DatingProfile;
import com.galvoto.quanzi.ui.DatingDetailActivity;
import com.galvoto.quanzi.ui.DatingLikesActivity;
import com.galvoto.quanzi.ui.LoginActivity;

/**
 * A row of the received/sent likes list: kind 0 likes the profile back (once; the button stays
 * disabled while the request runs), kind 1 opens the profile. As the like's callback it stores
 * the server's liked/matched state and updates the row's button.
 */
public final class DatingClickListener implements View.OnClickListener, ResponseCallback {
    public final DatingLikeViewHolder holder;
    public final DatingProfile profile;
    public final byte kind;

    public DatingClickListener(DatingLikeViewHolder holder, DatingProfile profile, byte kind) {
        this.holder = holder;
        this.profile = profile;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        DatingLikesActivity activity = holder.activity;
        if (kind == 1) {
            DatingDetailActivity.launch(activity, profile.id);
            return;
        }
        // A guest is sent to the login screen before any request is made.
        if (!SessionManager.getInstance(activity).isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        // A profile already liked or matched sends nothing, so repeated taps make no duplicate
        // requests.
        if (profile.liked || profile.matched) {
            return;
        }
        // The button is disabled before the request, so a second tap cannot send another request
        // while this one runs.
        holder.btnLike.setEnabled(false);
        String path = ViewUtils.appendLongAndString(new StringBuilder("dating/profiles/"), profile.id, "/like");
        ((HttpClient) ApiClientFactory.create(activity)).request("POST", path, null, new TypedConverter((byte) 24), this);
    }

    @Override
    public void onSuccess(Object result) {
        DatingLikesActivity activity = holder.activity;
        DatingProfile r = (DatingProfile) result;
        // A null result still marks the profile as liked, but keeps its old matched flag and like
        // count.
        if (r != null) {
            profile.liked = true;
            profile.matched = r.matched;
            profile.likeCount = r.likeCount;
        } else {
            profile.liked = true;
        }
        // The profile is updated even when the screen is gone, so the row shows the new state if
        // it is bound again.
        if (!activity.isAlive()) {
            return;
        }
        holder.btnLike.setText(profile.matched ? "已匹配" : "已心动");
        holder.btnLike.setEnabled(false);
        holder.btnLike.setAlpha(0.7f);
        TipBar.showTip(activity, profile.matched ? "你们互相心动了" : "已心动");
    }

    @Override
    public void onError(String message) {
        DatingLikesActivity activity = holder.activity;
        if (!activity.isAlive()) {
            return;
        }
        // Re-enabling the button lets the user retry after a failed like.
        holder.btnLike.setEnabled(true);
        TipBar.showTip(activity, message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        // Failures are handled like errors, with their message shown as it is.
        onError(message);
    }
}

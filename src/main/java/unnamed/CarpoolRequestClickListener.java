/*
 * Handles clicks on a carpool request row, with the kind code choosing what to do for the bound
 * user id.
 */
package unnamed;

import com.galvoto.quanzi.ui.CarpoolDetailActivity;
import com.galvoto.quanzi.ui.UserProfileActivity;

public final class CarpoolRequestClickListener implements android.view.View.OnClickListener {

    public final byte kind;
    public final CarpoolDetailActivity activity;
    public final long userId;

    public CarpoolRequestClickListener(CarpoolDetailActivity activity, long userId, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public final void onClick(android.view.View view) {
        byte kind = this.kind;
        long userId = this.userId;
        CarpoolDetailActivity activity = this.activity;
        // Kind 0 opens that user's profile, passing the id as the "user_id" extra; kind 1 rejects
        // the user's application and any other kind accepts it, both through the activity.
        switch (kind) {
            case 0:
                android.content.Intent intent =
                        new android.content.Intent(activity, UserProfileActivity.class);
                intent.putExtra("user_id", userId);
                activity.startActivity(intent);
                break;
            case 1:
                activity.respondToApplication(userId, "reject");
                break;
            default:
                activity.respondToApplication(userId, "accept");
                break;
        }
    }
}

/*
 * Opens one of a user profile's sub-lists on click: kind 0 opens the user's products, kind 1 the
 * confession list, and any other kind the user's shops. Each intent carries the profile activity's
 * userId as "user_id" and the name given at construction as "user_name".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.ConfessionListActivity;
import com.galvoto.quanzi.ui.UserProductsActivity;
import com.galvoto.quanzi.ui.UserProfileActivity;
import com.galvoto.quanzi.ui.UserShopsActivity;

public final class ProfileNavClickListener implements View.OnClickListener {
    public final String userName;
    public final byte kind;
    public final UserProfileActivity activity;

    public ProfileNavClickListener(UserProfileActivity activity, String userName, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (kind) {
            case 0:
                intent = new Intent(activity, UserProductsActivity.class);
                // userId is read from the activity when the click happens, not when the listener
                // is created.
                intent.putExtra("user_id", activity.userId);
                intent.putExtra("user_name", userName);
                activity.startActivity(intent);
                break;
            case 1:
                intent = new Intent(activity, ConfessionListActivity.class);
                intent.putExtra("user_id", activity.userId);
                intent.putExtra("user_name", userName);
                activity.startActivity(intent);
                break;
            default:
                intent = new Intent(activity, UserShopsActivity.class);
                intent.putExtra("user_id", activity.userId);
                intent.putExtra("user_name", userName);
                activity.startActivity(intent);
        }
    }
}

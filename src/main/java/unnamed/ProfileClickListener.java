package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.UserProfileActivity;

/**
 * Opens a user's profile from a list row. Kind 1 is a row of DiscoverUserAdapter; only positive
 * ids open anything.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final byte kind;
    public final long userId;
    public final Object owner;

    public ProfileClickListener(byte kind, long userId, Object owner) {
        this.kind = kind;
        this.userId = userId;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (userId <= 0) return;
        Context context = view.getContext();
        context.startActivity(new Intent(context, UserProfileActivity.class).putExtra("user_id", userId));
    }
}

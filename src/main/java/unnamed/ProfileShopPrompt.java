package unnamed;

import android.content.Intent;

import com.galvoto.quanzi.ui.CreateShopActivity;
import com.galvoto.quanzi.ui.ProfileFragment;

/**
 * "Open a shop" confirm action of the profile screen (kind 0 after a failed shop lookup, 1 when
 * the user has no shop): opens the shop application while the fragment is still attached.
 */
public final class ProfileShopPrompt implements DeleteAction {
    public final byte kind;
    public final ProfileCallback callback;

    public ProfileShopPrompt(ProfileCallback callback, byte kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        ProfileFragment fragment = callback.fragment;
        if (!fragment.isAdded() || fragment.getContext() == null) {
            return;
        }
        fragment.startActivity(new Intent(fragment.getContext(), CreateShopActivity.class));
    }
}

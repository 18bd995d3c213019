package unnamed;

import com.galvoto.quanzi.ui.PostDetailActivity;

/**
 * Runs after a shop card was linked to or unlinked from the post: the post is loaded again so its
 * shop cards show the new state.
 */
public final class ShopCardUpdateCallback implements ShopFilter {
    public final PostDetailActivity activity;
    public final byte kind;

    public ShopCardUpdateCallback(PostDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.loadPost();
    }
}

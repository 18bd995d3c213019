package unnamed;

import com.galvoto.quanzi.model.Post;

/**
 * Handles a long press on one of the signed-in user's own posts (the post actions menu).
 */
public interface CurrentUserInfo {
    void onPostSelected(Post post);
}

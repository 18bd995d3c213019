package unnamed;

import com.galvoto.quanzi.model.Post;

/**
 * Callback interface for actions performed on a {@link Post}.
 */
public interface PostActionListener {

    /**
     * Each callback is handed the post the action applies to.
     */
    void onPostClicked(Post post);

    void onPostLiked(Post post);

    void onPostShared(Post post);

    void onPostDeleted(Post post);
}

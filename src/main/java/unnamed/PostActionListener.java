package unnamed;

import com.galvoto.quanzi.model.Post;

/**
 * Callback interface for actions performed on a {@link Post}.
 */
public interface PostActionListener {

    /**
     * Each callback is handed the post the action applies to.
     */
    void onPostShare(Post post);

    void onPostLiked(Post post);

    void onPostComment(Post post);

    void onPostOpen(Post post);
}

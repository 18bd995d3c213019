/*
 * Callback interface with one method that receives a Post.
 */
package unnamed;

import com.galvoto.quanzi.model.Post;

public interface PostCallback {
    void onPost(Post post);
}

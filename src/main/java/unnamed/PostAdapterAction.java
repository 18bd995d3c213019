package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.Post;

/**
 * Click actions of one post row, chosen by kind: 0 avatar / author name, 1 and 2 the body text,
 * 3 the whole row, 4 the comment button, 5 the share button.
 */
public final class PostAdapterAction implements View.OnClickListener {
    public final PostListAdapter adapter;
    public final Post post;
    public final byte kind;

    public PostAdapterAction(PostListAdapter adapter, Post post, byte kind) {
        this.adapter = adapter;
        this.post = post;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        PostListAdapter adapter = this.adapter;
        Post post = this.post;
        switch (kind) {
            case 0:
                // Bound only while actionListener is set and the post is not anonymous.
                if (adapter.actionListener != null) adapter.actionListener.onPost(post);
                return;
            case 4:
                adapter.postCallback.onPostComment(post);
                return;
            case 5:
                adapter.postCallback.onPostShare(post);
                return;
            default:
                // The body text and the row itself both open the post.
                adapter.postCallback.onPostOpen(post);
                return;
        }
    }
}

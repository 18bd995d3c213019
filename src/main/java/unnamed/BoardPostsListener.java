/*
 * Routes list events from BoardPostsActivity back into it. It builds paged request paths for
 * either a user's posts or a board's posts, fills or extends the post adapter with each loaded
 * page, and reloads on pull-to-refresh or a successful activity result. It also drops a deleted
 * post from the adapter. Each path that changes the adapter's list then recomputes whether the
 * empty view is shown.
 */
package unnamed;


import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.BoardPostsActivity;

import java.util.List;

/**
 * Callbacks for BoardPostsActivity: post actions, activity results, paging and list loading.
 */
public final class BoardPostsListener implements PostCallback, DialogCallback, PositionListener, CurrentUserInfo, ActionCallback2, PageUrlProvider, ItemsCallback,
        SwipeRefreshLayout.OnRefreshListener {
    public final BoardPostsActivity activity;
    public BoardPostsListener(BoardPostsActivity a) { this.activity = a; }

    @Override public void onPost(Post post) {
        BoardPostsActivity a = activity;
        ResourceUtils.openPost(a, post);
    }

    @Override public void onResult(Object data) {
        ActivityResultWrapper r = (ActivityResultWrapper) data;
        // -1 is Activity.RESULT_OK; a cancelled or other result leaves the list as it is.
        if (r.resultCode == -1) activity.loadPosts();
    }

    @Override public void onPositionChanged(long id) {
        BoardPostsActivity a = activity;
        ((BoardPostsActivity) a).postAdapter.removePostById(id);
        // This is checked after the removal, so deleting the last post shows the empty view.
        a.setEmptyVisible(a.postAdapter.posts.isEmpty());
    }

    @Override public void onPostSelected(Post post) {
        DateFormatter.deletePost(post.id, new BoardPostsListener(activity), activity);
    }

    @Override public void onRefresh() { activity.loadPosts(); }

    @Override
    public String buildUrl(int page, int limit) {
        BoardPostsActivity a = activity;
        // A positive userId takes priority over the board; e.g. userId 7, page 2, limit 20 gives
        // users/7/posts?limit=20&page=2.
        if (a.userId > 0L) {
            return "users/" + a.userId + "/posts?limit=" + limit + "&page=" + page;
        }
        return "boards/" + a.currentBoardId + "/posts?limit=" + limit + "&page=" + page;
    }

    @Override
    public void dispatch(List items, boolean append) {
        BoardPostsActivity a = activity;
        if (append) a.postAdapter.appendPosts(items);
        else a.postAdapter.setPosts(items);
        ViewUtils2.setEmptyText(a.emptyView, (a.userId > 0L) ? "还没有发过帖子" : "这个板块还没有帖子");
        a.setEmptyVisible(a.postAdapter.posts.isEmpty());
    }

    /** Delivered by the activity result API; handled as onResult. */
    @Override
    public void onActivityResult(Object result) {
        onResult(result);
    }
}

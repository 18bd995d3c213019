/*
 * Collects the tag posts screen's callbacks in one object: opening a post, refreshing after a
 * returned result or a pull-to-refresh, building page URLs, and feeding loaded pages into the
 * adapter. Refreshes go through the activity's pagingHelper, which may be null, and each loaded
 * page updates the empty view.
 */
package unnamed;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.TagPostsActivity;

import java.util.List;

public final class TagPostsCallbacks implements DialogCallback, PostCallback, PageUrlProvider, ItemsCallback, ActionCallback2,
        SwipeRefreshLayout.OnRefreshListener {
    public final TagPostsActivity activity;

    public TagPostsCallbacks(TagPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPost(Post post) {
        ResourceUtils.openPost(this.activity, post);
    }

    @Override
    public void onResult(Object obj) {
        ActivityResultWrapper activityResultWrapper = (ActivityResultWrapper) obj;
        // -1 is Activity.RESULT_OK; any other result leaves the list as it is.
        if (activityResultWrapper.resultCode == -1) {
            PagedListLoader pagedListLoader = this.activity.pagingHelper;
            if (pagedListLoader != null) {
                pagedListLoader.refresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        TagPostsActivity tagPostsActivity = this.activity;
        // Pull-to-refresh reloads the tag itself as well as its posts.
        tagPostsActivity.loadTag();
        PagedListLoader pagedListLoader = tagPostsActivity.pagingHelper;
        if (pagedListLoader != null) {
            pagedListLoader.refresh();
        }
    }

    @Override
    public String buildUrl(int i, int i2) {
        // For example tagId 7, page 2 and size 20 give tags/7/posts?limit=20&page=2.
        return "tags/" + this.activity.tagId + "/posts?limit=" + i2 + "&page=" + i;
    }

    @Override
    public void dispatch(List list, boolean z) {
        TagPostsActivity tagPostsActivity = this.activity;
        PostListAdapter postListAdapter = tagPostsActivity.adapter;
        // true appends a further page; false replaces the whole list.
        if (z) {
            postListAdapter.appendPosts(list);
        } else {
            postListAdapter.setPosts(list);
        }
        ViewUtils2.setEmptyText(tagPostsActivity.emptyView, "这个话题下还没有帖子");
        // The empty view shows only when no posts are held.
        tagPostsActivity.emptyView.setVisibility(tagPostsActivity.adapter.posts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Delivered by the activity result API; handled as onResult. */
    @Override
    public void onActivityResult(Object result) {
        onResult(result);
    }
}

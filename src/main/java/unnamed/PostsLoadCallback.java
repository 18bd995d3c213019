package unnamed;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.BoardPostsActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * One board's reply when the "all" sub tab merges the posts of every board. All callbacks of one
 * load share combined, the error flag and the finished counter; the last reply to arrive shows the
 * merged list, newest first, each post once.
 */
public final class PostsLoadCallback implements ResponseCallback {
    public final BoardPostsActivity activity;
    public final List combined;
    public final boolean[] errored;
    public final int[] finished;
    public final int total;

    public PostsLoadCallback(BoardPostsActivity activity, List combined, boolean[] errored, int[] finished, int total) {
        this.activity = activity;
        this.combined = combined;
        this.errored = errored;
        this.finished = finished;
        this.total = total;
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof List) combined.addAll((List) result);
        onDone();
    }

    @Override
    public void onError(String message) {
        errored[0] = true;
        onDone();
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }

    private void onDone() {
        finished[0]++;
        if (finished[0] < total) return;
        BoardPostsActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.refresh.setRefreshing(false);
        ArrayList<Post> merged = new ArrayList<>();
        HashSet<Long> seen = new HashSet<>();
        synchronized (combined) {
            for (Object o : combined) {
                Post p = (Post) o;
                if (p != null && seen.add(p.id)) merged.add(p);
            }
        }
        // Newest first: a larger id is a later post.
        merged.sort((a, b) -> Long.compare(b.id, a.id));
        activity.postAdapter.setPosts(merged);
        ViewUtils2.setEmptyText(activity.emptyView, "这个板块还没有帖子");
        activity.setEmptyVisible(merged.isEmpty());
        // Every board failed: the empty list is a load failure, not an empty board.
        if (errored[0] && merged.isEmpty()) TipBar.showTip(activity, "加载失败，下拉重试");
    }
}

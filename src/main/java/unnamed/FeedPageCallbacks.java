/*
 * Single callback object that forwards a FeedPageView's events back to it: post taps open the
 * post, refresh reloads, and page URLs and response parsing come from the view. dispatch receives
 * each loaded page and either appends it or replaces the list. When skeleton placeholder rows are
 * still on screen, the replacement is delayed briefly so they can fade out first.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import android.view.View;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.FeedPageView;

import java.util.List;

public final class FeedPageCallbacks implements Converter2, PostCallback, PageUrlProvider, ItemsCallback, ActionCallback2,
        SwipeRefreshLayout.OnRefreshListener {
    public final FeedPageView feedView;

    public FeedPageCallbacks(FeedPageView feedPageView) {
        this.feedView = feedPageView;
    }

    @Override
    public void onPost(Post post) {
        ResourceUtils.openPost(this.feedView.getContext(), post);
    }

    @Override
    public Object convert(Object obj) {
        this.feedView.getClass();
        return FeedPageView.parsePosts(obj);
    }

    @Override
    public void onRefresh() {
        this.feedView.reload();
    }

    @Override
    public String buildUrl(int i, int i2) {
        return this.feedView.buildFeedUrl(i, i2);
    }

    @Override
    public void dispatch(List list, boolean z) {
        FeedPageView feedPageView = this.feedView;
        PostListAdapter postListAdapter = feedPageView.adapter;
        // true means a follow-on page: its posts are appended and the empty state is rechecked.
        if (z) {
            postListAdapter.appendPosts(list);
            feedPageView.updateEmptyState();
        } else {
            // A replacing load clears the error, rate-limit and login flags and cancels any queued
            // load runnable before the list is swapped.
            feedPageView.loading = true;
            feedPageView.showError = false;
            feedPageView.rateLimited = false;
            feedPageView.needsLogin = false;
            feedPageView.removeCallbacks(feedPageView.loadRunnable);
            int i2 = 0;
            // Each visible child tagged as a skeleton starts fading, and if at least one is found
            // the swap waits 150 ms. A throwable while scanning is logged and leaves the delay at
            // 0, so the swap happens at once.
            if (postListAdapter.recyclerView != null && postListAdapter.showSkeleton) {
                try {
                    boolean z2 = false;
                    for (int i3 = 0; i3 < postListAdapter.recyclerView.getChildCount(); i3++) {
                        View childAt = postListAdapter.recyclerView.getChildAt(i3);
                        if (childAt != null && childAt.getTag() == PostListAdapter.SKELETON_TAG) {
                            PostListAdapter.fadeOutShimmer(childAt);
                            z2 = true;
                        }
                    }
                    if (z2) {
                        i2 = 150;
                    }
                } catch (Throwable th) {
                    ErrorLogger.log(th);
                }
            }
            // z is reused here: the delayed task receives true, and the immediate path calls
            // setPosts with false.
            z = i2 > 0;
            if (z) {
                feedPageView.pendingRefresh = new OrderActionTask((byte) 0, feedPageView, list, z);
                feedPageView.postDelayed(feedPageView.pendingRefresh, (long) i2);
            } else {
                feedPageView.setPosts(list, z);
            }
        }
    }
}

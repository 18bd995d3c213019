/*
 * Applies the result of loading the moderation queue to a ModerationActivity. On success it stops
 * the refresh spinner, replaces the adapter's items and shows either the list or an empty state.
 * On failure it shows a permission message for code 403, an empty-state error when nothing is
 * loaded yet, or a tip over the existing list.
 */
package unnamed;

import com.galvoto.quanzi.ui.ModerationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for data loading.
 */
public final class ModerationCallback implements ResponseCallback {
    public final ModerationActivity activity;

    public ModerationCallback(ModerationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        List posts = (List) result;
        ModerationActivity activity = this.activity;
        // Skips all UI work once the activity is no longer alive, so a late response touches no
        // views.
        if (!activity.isAlive()) {
            return;
        }
        activity.refreshLayout.setRefreshing(false);

        OrderListAdapter adapter = activity.postAdapter;
        ArrayList data = (ArrayList) adapter.items;
        // The list is cleared before adding, so a null result leaves the adapter empty instead of
        // keeping stale posts.
        data.clear();
        if (posts != null) {
            data.addAll(posts);
        }
        adapter.notifyDataSetChanged();

        if (activity.postAdapter.items.isEmpty()) {
            activity.showEmptyState("这里没有待处理的内容", false, null);
        } else {
            ViewUtils2.hide(activity.emptyBox);
        }

        activity.updateCount();
    }

    @Override
    public void onError(String message) {
        onFailure(message, null);
    }

    @Override
    public void onFailure(String message, ApiException exception) {
        ModerationActivity activity = this.activity;
        if (!activity.isAlive()) {
            return;
        }
        activity.refreshLayout.setRefreshing(false);
        if (exception != null && exception.code == 403) {
            activity.showEmptyState("你没有这个板块的审核权限", false, null);
            return;
        }
        if (activity.postAdapter.items.isEmpty()) {
            activity.showEmptyState("加载失败\n下拉可以重试", false, null);
        } else {
            TipBar.showTip(activity, message);
        }
    }
}

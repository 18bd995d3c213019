/*
 * Each request gets its own callback holding whether it is a reload, the page it asks for and the
 * origin and destination sent, so the reply is judged by those values; dateFilter is read from the
 * screen. A success updates the adapter rows, page, hasMore and reachedEnd, then hides the empty
 * box or shows one of two empty states. An error releases loading and shows either a tip or a
 * retry state.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.CarpoolListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers one page request of the carpool list. A reload replaces the rows; a later page appends.
 * The filters used for the request decide which empty state is shown.
 */
public final class CarpoolResultCallback implements ResponseCallback {
    public final CarpoolListActivity activity;
    public final boolean fromReload;
    public final int targetPage;
    public final String origin;
    public final String destination;

    public CarpoolResultCallback(CarpoolListActivity activity, boolean fromReload, int targetPage, String origin, String destination) {
        this.activity = activity;
        this.fromReload = fromReload;
        this.targetPage = targetPage;
        this.origin = origin;
        this.destination = destination;
    }

    @Override
    public void onSuccess(Object result) {
        CarpoolListActivity act = this.activity;
        // Returns early once the screen is finishing or destroyed.
        if (act.isFinishing() || act.isDestroyed()) return;
        List carpools = (List) result;
        act.refreshLayout.setRefreshing(false);
        act.loading = false;
        boolean empty = carpools == null || carpools.isEmpty();
        // The adapter's items must be an ArrayList, or this cast throws.
        ArrayList items = (ArrayList) act.adapter.items;
        if (fromReload) {
            // Cleared even when the reply is empty, so a reload with no results shows no stale
            // rows.
            items.clear();
            if (!empty) items.addAll(carpools);
            act.adapter.notifyDataSetChanged();
        } else if (!empty) {
            int start = items.size();
            items.addAll(carpools);
            // Inserted at the old size: 20 existing rows plus 20 new ones report an insert at 20
            // of 20.
            act.adapter.notifyItemRangeInserted(start, carpools.size());
        }
        // page advances only when rows arrived; an empty page leaves it at the last page that had
        // rows.
        if (!empty) act.page = targetPage;
        // Another page is expected only after a full page of 20.
        act.hasMore = !empty && carpools.size() >= 20;
        // reachedEnd mirrors hasMore: 13 rows give hasMore false and reachedEnd true.
        act.reachedEnd = !act.hasMore;
        if (items.isEmpty()) {
            act.recyclerView.setVisibility(View.GONE);
            // No origin, destination or date filter gives the publish prompt; any filter gives the
            // clear-filter prompt.
            if (origin.isEmpty() && destination.isEmpty() && act.dateFilter.isEmpty()) {
                act.showEmptyState(R.drawable.ic_car, "还没有人发布行程", "顺路出行，发一条就能找到同行的人。", "发布行程",
                        new CarpoolActionRunnable(act, (byte) 1));
            } else {
                act.showEmptyState(R.drawable.ic_empty_search, "没找到合适的行程", "换个起点终点，或者看看全部日期。", "清除筛选",
                        new DispatchRunnable(this, (byte) 5));
            }
        } else {
            ViewUtils2.hideView(act.emptyBox);
            act.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String message) {
        CarpoolListActivity act = this.activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        act.refreshLayout.setRefreshing(false);
        act.loading = false;
        // The guard is released so scrolling can retry the page.
        act.reachedEnd = false;
        // A failed later page keeps the rows already shown and only shows a tip; a failed reload
        // replaces the list with a retry state.
        if (!fromReload) {
            TipBar.showTip(act, message);
            return;
        }
        act.recyclerView.setVisibility(View.GONE);
        act.showEmptyState(R.drawable.ic_alert, "加载失败", message, "重试", new CarpoolActionRunnable(act, (byte) 0));
    }

    @Override
    public void onFailure(String message, ApiException error) {
        // The exception is dropped and handled like onError.
        onError(message);
    }
}

/*
 * Forwards each swipe-to-refresh gesture on the memory list to the activity's refreshList, holding
 * the activity for the listener's lifetime.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.ui.MemoryListActivity;

public final class MemoryListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MemoryListActivity activity;

    public MemoryListRefreshListener(MemoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.refreshList();
    }
}

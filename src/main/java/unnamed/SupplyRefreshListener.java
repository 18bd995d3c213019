/*
 * Bridges pull-to-refresh on the supply list screen: each onRefresh calls the activity's reload,
 * and the listener keeps no state.
 */
package unnamed;

import com.galvoto.quanzi.ui.SupplyListActivity;

public final class SupplyRefreshListener implements ActionCallback2,
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    public final SupplyListActivity activity;

    public SupplyRefreshListener(SupplyListActivity supplyListActivity) {
        this.activity = supplyListActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.reload();
    }
}

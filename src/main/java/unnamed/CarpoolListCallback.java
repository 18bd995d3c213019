package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.ui.CarpoolListActivity;

/**
 * Host of the carpool list adapter and the pull-to-refresh listener of the carpool list screen.
 */
public final class CarpoolListCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final CarpoolListActivity activity;

    public CarpoolListCallback(CarpoolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.reload();
    }
}

package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.ui.FavorListActivity;

/**
 * Host of the favor list adapter and the pull-to-refresh listener of the favor list screen.
 */
public final class FavorListCallbacks implements SwipeRefreshLayout.OnRefreshListener {
    public final FavorListActivity activity;

    public FavorListCallbacks(FavorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.refresh();
    }
}

package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.ui.MineListActivity;

/** Pull to refresh on the "mine" list: reloads the first page, replacing the list. */
public final class MineListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MineListActivity activity;

    public MineListRefreshListener(MineListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.loadPage(1, true);
    }
}

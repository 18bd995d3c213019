package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.ui.TreeholeMineActivity;

/**
 * Host of the "my treeholes" adapter and its pull-to-refresh listener.
 */
public final class MineRefreshCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final TreeholeMineActivity activity;

    public MineRefreshCallback(TreeholeMineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.loadMine();
    }
}

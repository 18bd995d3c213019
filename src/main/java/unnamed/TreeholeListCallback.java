package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.ui.TreeholeListActivity;

/**
 * Host of the treehole square rows (context opens detail and login screens) and its
 * pull-to-refresh listener, which reloads from page 1.
 */
public final class TreeholeListCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final TreeholeListActivity context;

    public TreeholeListCallback(TreeholeListActivity context) {
        this.context = context;
    }

    @Override
    public final void onRefresh() {
        context.currentPage = 1;
        context.reachedEnd = false;
        context.loadPage(1, true);
    }
}

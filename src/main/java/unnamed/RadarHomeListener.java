package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.ui.RadarHomeActivity;

/**
 * Host of both radar home adapters (context opens the detail screens) and the pull-to-refresh
 * listener, which reloads the current mode from page 1.
 */
public final class RadarHomeListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RadarHomeActivity context;

    public RadarHomeListener(RadarHomeActivity context) {
        this.context = context;
    }

    @Override
    public final void onRefresh() {
        context.reload();
    }
}

package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Asked to reload a paged list from its first page, e.g. by a pull to refresh (onRefresh).
 */
public interface ItemCallback2 extends SwipeRefreshLayout.OnRefreshListener {
}

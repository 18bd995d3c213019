package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Asked to load its content again, e.g. by a pull to refresh or the link of an empty page: the
 * same callback as SwipeRefreshLayout.OnRefreshListener (onRefresh).
 */
public interface ActionCallback2 extends SwipeRefreshLayout.OnRefreshListener {
}

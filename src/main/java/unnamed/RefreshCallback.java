package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Reloads a screen's data; a pull-to-refresh gesture (or any onRefresh) does the same. */
public interface RefreshCallback extends ActionCallback2, SwipeRefreshLayout.OnRefreshListener {
    void refreshViews();

    @Override
    default void onRefresh() {
        refreshViews();
    }
}

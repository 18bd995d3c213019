package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Reloads the categories and then the list; a pull-to-refresh does the same. */
public interface ProductStatusCallback extends SwipeRefreshLayout.OnRefreshListener {
    void loadCategories();

    @Override
    default void onRefresh() {
        loadCategories();
    }
}

package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.model.Mall;
import com.galvoto.quanzi.ui.MallOrdersActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall orders screen's list hooks: page URL (with the status filter), loaded pages, pull to
 * refresh and a tap on an order (opens its detail sheet).
 */
public final class MallOrderListener implements PageUrlProvider, ItemsCallback, ItemCallback,
        SwipeRefreshLayout.OnRefreshListener {
    public final MallOrdersActivity activity;

    public MallOrderListener(MallOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public String buildUrl(int page, int pageSize) {
        String url = "points-mall/orders?limit=" + pageSize + "&page=" + page;
        // An empty status lists every order.
        if (!activity.selectedStatus.isEmpty()) {
            url += "&status=" + activity.selectedStatus;
        }
        return url;
    }

    @Override
    public void dispatch(List items, boolean append) {
        MultiTypeAdapter adapter = activity.adapter;
        if (append) {
            adapter.addItems(items);
        } else {
            adapter.setItems(items);
        }
        activity.emptyView.setVisibility(((ArrayList) adapter.items).isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void onItemClick(Object item) {
        activity.showOrderDetail((Mall.Order) item);
    }

    @Override
    public void onRefresh() {
        if (activity.loader != null) {
            activity.loader.refresh();
        }
    }
}

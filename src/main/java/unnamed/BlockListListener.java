/*
 * Serves the block-list screen in three roles. A tapped row's JSON user opens an option sheet
 * whose choice goes to ActivityActionHandler. Each loaded page is merged into the activity's
 * adapter. A pull-to-refresh asks the activity's paged loader to start over.
 */
package unnamed;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.ui.BlockListActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The block list: a tapped user offers their profile or unblocking, loaded pages fill the list
 * (the empty text shows when nothing is left), and pull-to-refresh reloads.
 */
public final class BlockListListener implements ItemCallback, ItemsCallback, SwipeRefreshLayout.OnRefreshListener {
    public final BlockListActivity activity;

    public BlockListListener(BlockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item) {
        JSONObject user = (JSONObject) item;
        // Missing fields fall back to id 0 and an empty nickname, in which case the sheet title
        // uses the generic label.
        long userId = user.optLong("id", 0L);
        String name = user.optString("nickname", "");
        ArrayList<String> options = new ArrayList<>();
        options.add("查看主页");
        options.add("取消拉黑");
        AppUpdateHelper.showOptionSheet(activity, name.isEmpty() ? "该用户" : name, options,
                new ActivityActionHandler(activity, userId, name, (byte) 2));
    }

    @Override
    public void dispatch(List items, boolean append) {
        MultiTypeAdapter adapter = activity.adapter;
        ArrayList all = new ArrayList();
        // When appending, the adapter's current items are copied first and the page goes after
        // them; otherwise the page replaces the list. For example, 20 shown plus a page of 20
        // gives 40.
        if (append && adapter.items instanceof List) {
            all.addAll((List) adapter.items);
        }
        if (items != null) {
            all.addAll(items);
        }
        adapter.setItems(all);
        activity.emptyView.setVisibility(all.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        // Before the paged loader exists, a refresh does nothing.
        if (activity.pagedLoader != null) {
            activity.pagedLoader.refresh();
        }
    }
}

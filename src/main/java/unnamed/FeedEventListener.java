/*
 * Filters socket events so onRefresh runs only for a feed.new event whose feed type is in types.
 * The activity must also be alive and at least STARTED, and the list must not be scrolled away
 * from the top. Each check returns early, so onRefresh runs at most once per event.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.BaseActivity;

import org.json.JSONObject;

/**
 * 监听 feed.new 事件：类型匹配、页面已启动且列表位于顶部时触发刷新，
 * 列表已向下滚动时不刷新，避免跳动。
 */
public final class FeedEventListener implements SocketEventListener {

    public final BaseActivity activity;
    public final RecyclerView recyclerView;
    public final Runnable onRefresh;
    public final String[] types;

    public FeedEventListener(RecyclerView recyclerView,
                              BaseActivity activity, Runnable onRefresh,
                              String[] types) {
        this.types = types;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.onRefresh = onRefresh;
    }

    @Override
    public final void onSocketEvent(String type, JSONObject data) {
        if (!"feed.new".equals(type) || data == null) return;
        // The type comes from "type", falling back to "target_type"; an event with neither is
        // ignored.
        String feedType = data.optString("type", "");
        if (feedType.isEmpty()) {
            feedType = data.optString("target_type", "");
        }
        if (feedType.isEmpty()) return;
        boolean matches = false;
        for (String t : types) {
            if (t != null && t.equals(feedType)) {
                matches = true;
                break;
            }
        }
        if (!matches) return;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (!activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) return;
        if (recyclerView != null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                // Position 0, or -1 when no item is fully visible, still refreshes; a value such
                // as 3 means the list is scrolled down, so the event is dropped. A null list or a
                // non-linear layout manager never blocks the refresh.
                int firstVisible = llm.findFirstCompletelyVisibleItemPosition();
                if (firstVisible > 0) return;
            }
        }
        onRefresh.run();
    }

}

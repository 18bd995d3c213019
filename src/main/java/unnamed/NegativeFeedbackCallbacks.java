package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.ui.NegativeFeedbackActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Callbacks of the "not interested" list: a tap offers to open the content (for types that have a
 * detail screen) or to restore it to recommendations; loaded pages fill the list and
 * pull-to-refresh reloads it.
 */
public final class NegativeFeedbackCallbacks implements ItemCallback, ItemsCallback, ActionCallback2,
        SwipeRefreshLayout.OnRefreshListener {
    public final NegativeFeedbackActivity activity;

    public NegativeFeedbackCallbacks(NegativeFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object value) {
        JSONObject item = JsonUtils.asObject(value);
        String targetType = item.optString("target_type", "");
        long targetId = item.optLong("target_id", 0L);
        // Only these types have a detail screen to open; jobs are offline.
        boolean openable = "product".equals(targetType) || "post".equals(targetType)
                || "confession".equals(targetType);
        List options = openable ? Arrays.asList("查看内容", "恢复推荐") : Arrays.asList("恢复推荐");
        AppUpdateHelper.showOptionSheet(activity,
                NegativeFeedbackActivity.reasonLabel(targetType), options,
                new NegativeFeedbackOptionListener(activity, openable, targetType, targetId));
    }

    @Override
    public void dispatch(List items, boolean append) {
        NegativeFeedbackActivity activity = this.activity;
        ArrayList list = (ArrayList) activity.feedbackAdapter.items;
        if (!append) list.clear();
        list.addAll(items);
        activity.feedbackAdapter.notifyDataSetChanged();
        ViewUtils2.setVisible(activity.emptyText, list.isEmpty());
    }

    @Override
    public void onRefresh() {
        if (activity.paginator != null) activity.paginator.refresh();
    }
}

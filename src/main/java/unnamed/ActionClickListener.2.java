package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.ShopOrderListActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Click handler shared by several screens; kind 0 toggles a comment like, 1 applies a track
 * selection, 2 submits a report, anything else switches the order status filter.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final byte kind;

    /**
     * Fixed layout for report clicks: kind 2 with the fields in declaration order.
     */
    public ActionClickListener(EditText editText, Activity activity, ShopRefTask shopRefTask, Dialog dialog) {
        this.kind = (byte) 2;
        this.first = editText;
        this.second = activity;
        this.third = shopRefTask;
        this.fourth = dialog;
    }

    /**
     * The first parameter fills second, not first. Callers must pass the objects in that order for
     * onClick's casts to hold.
     */
    public ActionClickListener(Object second, Object first, Object third, Object fourth, byte kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Activity activity = (Activity) this.second;
                Comment comment = (Comment) this.first;
                ImageView imageView = (ImageView) this.third;
                TextView textView = (TextView) this.fourth;
                // Liking a comment needs a session. Signed-out users go to login and no request is
                // sent.
                if (!SessionManager.getInstance(activity).isLoggedIn()) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                ApiClient apiClient = ApiClientFactory.create(activity);
                JSONObject likeBody = JsonUtils.jsonOf("target_type", "comment", "target_id", comment.id);
                HttpClient httpClient = (HttpClient) apiClient;
                httpClient.request("POST", "likes/toggle", likeBody, new ApiCallback((byte) 20), new ActivityHolder(activity, comment, imageView, textView, (byte) 1));
                return;
            case 1:
                TrackSelectionAdapter trackSelectionAdapter = (TrackSelectionAdapter) this.second;
                Options options = (Options) this.first;
                TrackGroup trackGroup = (TrackGroup) this.third;
                ResultEntry resultEntry = (ResultEntry) this.fourth;
                ExoPlayerInstance exoPlayerInstance = (ExoPlayerInstance) options;
                // Nothing changes unless the player reports flag 29, and the dialog then stays
                // open.
                if (exoPlayerInstance.hasFlag(29)) {
                    DisplayOptions displayOptions = exoPlayerInstance.getDisplayOptions();
                    OptionsBuilder optionsBuilder = new OptionsBuilder(displayOptions);
                    TrackSelectionOverride trackSelectionOverride = new TrackSelectionOverride(trackGroup, AbstractReadOnlyList.listOf(resultEntry.position));
                    TrackGroup overrideGroup = trackSelectionOverride.group;
                    optionsBuilder.addTrackType(overrideGroup.type);
                    // Overrides are keyed by track group, so picking again in the same group
                    // replaces the earlier override.
                    optionsBuilder.overrides.put(overrideGroup, trackSelectionOverride);
                    optionsBuilder.setRoleFlags(resultEntry.item.trackInfo.flags);
                    exoPlayerInstance.setDisplayOptions(new DisplayOptions(optionsBuilder));
                    String label = resultEntry.tag;
                    switch (trackSelectionAdapter.kind) {
                        case 0:
                            ((String[]) trackSelectionAdapter.controls.state.labels)[1] = label;
                            break;
                    }
                    trackSelectionAdapter.controlsRef.dialog.dismiss();
                    return;
                }
                return;
            case 2:
                EditText editText = (EditText) this.first;
                Activity hostActivity = (Activity) this.second;
                ShopRefTask shopRefTask = (ShopRefTask) this.third;
                Dialog dialog = (Dialog) this.fourth;
                String trimmedText = ViewUtils.getTrimmedText(editText);
                // The reason is trimmed and must be 2 to 200 characters. Outside that range only a
                // tip is shown and nothing is sent.
                if (trimmedText.length() < 2) {
                    TipBar.showTip(hostActivity, "请选择或填写举报原因（至少 2 个字）");
                    return;
                }
                if (trimmedText.length() > 200) {
                    TipBar.showTip(hostActivity, "举报原因最多 200 个字");
                    return;
                }
                Activity taskActivity = shopRefTask.activity;
                String targetType = (String) shopRefTask.item;
                long targetId = shopRefTask.postId;
                Runnable runnable = shopRefTask.callback;
                JSONObject reportBody = JsonUtils.jsonOf("target_type", targetType, "target_id", targetId, "reason", trimmedText);
                ApiClient reportClient = ApiClientFactory.create(taskActivity);
                HttpClient reportHttpClient = (HttpClient) reportClient;
                reportHttpClient.request("POST", "reports", reportBody, new ResponseParser((byte) 2), new SessionCache(taskActivity, dialog, runnable, (byte) 27));
                return;
            default:
                ShopOrderListActivity orderListActivity = (ShopOrderListActivity) this.second;
                String status = (String) this.first;
                String[] strArr = (String[]) this.third;
                TextView[] textViewArr = (TextView[]) this.fourth;
                int i = ShopOrderListActivity.DEFAULT_CODE;
                // Tapping the tab that is already selected does nothing, so the list is not
                // reloaded.
                if (!status.equals(orderListActivity.statusFilter)) {
                    orderListActivity.statusFilter = status;
                    orderListActivity.highlightTabs(strArr, textViewArr);
                    OrderListAdapter orderListAdapter = orderListActivity.orderAdapter;
                    ((ArrayList) orderListAdapter.items).clear();
                    orderListAdapter.refresh();
                    orderListActivity.orderLoader.load();
                    return;
                }
        }
    }
}

/*
 * Reports the result of a delete request made from a FavorDetailActivity. On success it shows a
 * "deleted" tip and reloads both the replies and the favor. On error it shows the message. Both
 * paths first return early if the activity is finishing or destroyed.
 */
package unnamed;

import com.galvoto.quanzi.ui.FavorDetailActivity;

import org.json.JSONObject;

/** 在回调内校验 isFinishing/isDestroyed，防止异步回调操作已销毁 Activity。 */
public final class FavorDeleteCallback implements ResponseCallback {
    public final FavorDetailActivity activity;

    public FavorDeleteCallback(FavorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject response = (JSONObject) data;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        TipBar.showTip(activity, "已删除");
        activity.loadReplies();
        activity.loadFavor();
    }

    @Override
    public void onError(String message) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        TipBar.showTip(activity, message);
    }

    @Override
    public void onFailure(String message, ApiException exception) {
        // Failures share the error path, so the exception is ignored and only its message is
        // shown.
        onError(message);
    }
}

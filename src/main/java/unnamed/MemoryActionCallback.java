/*
 * Receives the reply to one of two requests from the memory detail screen: kind 0 is a favorite
 * change, and any other kind is a listing status change. For both kinds, active is the requested
 * new state. Each handler first checks that the activity is neither finishing nor destroyed, and
 * only then clears its loading flag and updates it, so a late reply to a closed screen changes
 * nothing. Errors and failures of either kind show the message as a tip.
 */
package unnamed;

import com.galvoto.quanzi.model.Memory;
import com.galvoto.quanzi.ui.MemoryDetailActivity;

import org.json.JSONObject;

public final class MemoryActionCallback implements ResponseCallback {

    public final MemoryDetailActivity activity;
    public final boolean active;
    public final byte kind;

    public MemoryActionCallback(MemoryDetailActivity activity, boolean active, byte kind) {

        this.kind = kind;
        this.activity = activity;
        this.active = active;
    }

    @Override
    public final void onSuccess(Object data) {
        JSONObject result;
        switch (kind) {
            case 0:
                result = (JSONObject) data;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.loading = false;
                    activity.favorited = active;
                    // The server's favorite_count wins when it is present; otherwise the count is
                    // adjusted locally, and that path also runs when memory is null, where it does
                    // nothing.
                    if (activity.memory != null && result != null && result.has("favorite_count")) {
                        activity.memory.favoriteCount = result.optInt("favorite_count", 0);
                    } else {
                        // No count from the server: adjust the local one
                        Memory memory = activity.memory;
                        if (memory != null) {
                            // The count moves by one and never drops below zero: 0 after an
                            // unfavorite stays 0, and 4 after a favorite becomes 5.
                            memory.favoriteCount = Math.max(0, memory.favoriteCount + (active ? 1 : -1));
                        }
                    }
                    activity.renderFavorite();
                }
                return;
            default:
                result = (JSONObject) data;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.loading = false;
                    String status = JsonUtils.optString("status", result);
                    // A non-empty status read from the response is stored as is; an empty one is
                    // replaced by normal or offline according to the requested state.
                    if (!status.isEmpty() && activity.memory != null) {
                        activity.memory.status = status;
                    } else if (activity.memory != null) {
                        activity.memory.status = active ? "normal" : "offline";
                    }
                    TipBar.showToastTrimmed(activity, active ? "已恢复上架" : "已下架");
                    // Taking the memory offline closes the screen, while restoring it renders the
                    // detail again with the new status.
                    if (!active) activity.finish();
                    else activity.renderMemory();
                }
        }
    }

    @Override
    public final void onError(String error) {
        MemoryDetailActivity activity = this.activity;
        switch (kind) {
            case 0:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.loading = false;
                    TipBar.showTip(activity, error);
                }
                break;
            default:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.loading = false;
                    TipBar.showTip(activity, error);
                }
        }
    }

    @Override
    public final void onFailure(String errorMessage, ApiException apiException) {
        switch (kind) {
            case 0:
                onError(errorMessage);
                break;
            default:
                onError(errorMessage);
        }
    }
}

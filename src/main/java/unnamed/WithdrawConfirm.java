/*
 * Sends one withdraw or cancel request and handles its own reply, since run passes this object as
 * the callback. The reply comes later through onSuccess, onError or onFailure, and each of them
 * first returns early if the activity is finishing or destroyed. Only a successful reply changes
 * the record.
 */
package unnamed;

import com.galvoto.quanzi.ui.MyRecordsActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirm action of the withdraw sheets on the my-records screen. Kind 0 withdraws a report, kind
 * 1 cancels a moderator application. On success the record takes the new status and its row is
 * redrawn.
 */
public final class WithdrawConfirm implements DeleteAction, ResponseCallback {
    public final byte kind;
    public final MyRecordsActivity activity;
    public final long id;
    public final JSONObject record;
    public final int position;

    public WithdrawConfirm(MyRecordsActivity activity, long id, JSONObject record, int position, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.id = id;
        this.record = record;
        this.position = position;
    }

    @Override
    public void run() {
        // For kind 0 and id 7 the path is reports/7/withdraw. Any other kind takes the cancel
        // path.
        String path = kind == 0 ? "reports/" + id + "/withdraw" : "users/me/moderator-applications/" + id + "/cancel";
        ((HttpClient) ApiClientFactory.getClient(activity)).request("POST", path, null, new ModelConverter((byte) 10), this);
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            // The status is written into the JSONObject given at construction. A JSONException is
            // swallowed, so the redraw and tip still happen.
            record.put("status", kind == 0 ? "withdrawn" : "cancelled");
        } catch (JSONException ignored) {
        }
        // The whole list is redrawn, and this is skipped when the adapter is not built yet.
        if (activity.recordAdapter != null) {
            activity.recordAdapter.notifyDataSetChanged();
        }
        TipBar.showTip(activity, "已撤回");
    }

    @Override
    public void onError(String message) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        TipBar.showTip(activity, message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        // The exception is not used. The message is shown just as onError shows it, with the same
        // finishing check.
        onError(message);
    }
}

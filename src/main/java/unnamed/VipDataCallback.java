/*
 * Handles the reply to a VIP screen load, with kind choosing whether the result is read as a
 * VipStatus or as a list of plans. Every callback first returns when the activity is finishing or
 * destroyed, so a closed screen's views are never touched. On error, kind 0 shows the message as a
 * tip. The plan list instead only reveals the empty view, and only when no plans are shown.
 * onFailure is routed through onError.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.VipStatus;
import com.galvoto.quanzi.ui.VipActivity;

import java.util.List;

/**
 * VIP screen data: kind 0 is the member status (title and detail lines), any other kind the plan
 * list (the empty text shows when there is no plan).
 */
public final class VipDataCallback implements ResponseCallback {
    public final byte kind;
    public final VipActivity activity;

    public VipDataCallback(VipActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        VipActivity a = activity;
        if (a.isFinishing() || a.isDestroyed()) {
            return;
        }
        if (kind == 0) {
            VipStatus status = (VipStatus) result;
            // A null status leaves the earlier status and its two texts in place.
            if (status == null) return;
            a.status = status;
            a.vipStatusText.setText(status.titleText());
            a.vipDetailText.setText(status.detailText());
            return;
        }
        List plans = (List) result;
        // Clearing first makes a reload replace the list rather than append to it; a null result
        // therefore ends with no plans.
        a.planAdapter.items.clear();
        if (plans != null) {
            a.planAdapter.items.addAll(plans);
        }
        a.planAdapter.notifyDataSetChanged();
        // For example, three plans hide the empty view, while a null or empty result shows it.
        a.emptyView.setVisibility(a.planAdapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onError(String message) {
        VipActivity a = activity;
        if (a.isFinishing() || a.isDestroyed()) {
            return;
        }
        if (kind == 0) {
            TipBar.showTip(a, message);
        } else if (a.planAdapter.items.isEmpty()) {
            a.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onFailure(String message, ApiException error) {
        onError(message);
    }
}

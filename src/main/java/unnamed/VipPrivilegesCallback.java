/*
 * Rebuilds the privilege lines inside the activity's privilegesBox from a list of
 * VipStatus.Privilege, one plain TextView per entry. Errors and failures do nothing, so whatever
 * rows were drawn before stay on screen.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.VipStatus;
import com.galvoto.quanzi.ui.VipActivity;

import java.util.List;

/** VIP privileges loaded: one line per privilege, marked open or not open for this member. */
public final class VipPrivilegesCallback implements ResponseCallback {
    public final VipActivity activity;

    public VipPrivilegesCallback(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        VipActivity a = activity;
        // A missing box or a closing screen ends the call before any view is changed.
        if (a.isFinishing() || a.isDestroyed() || a.privilegesBox == null) {
            return;
        }
        List list = (List) result;
        // Old rows go before the empty check, so an empty or null result both clears the box and
        // hides it.
        a.privilegesBox.removeAllViews();
        if (list == null || list.isEmpty()) {
            a.privilegesBox.setVisibility(View.GONE);
            return;
        }
        a.privilegesBox.setVisibility(View.VISIBLE);
        for (Object o : list) {
            VipStatus.Privilege p = (VipStatus.Privilege) o;
            TextView row = new TextView(a);
            // An available privilege gets a check mark; one that is not available gets a dot and a
            // trailing not-open note.
            row.setText((p.available ? "✓ " : "· ") + p.name + (p.available ? "" : "（未开通）"));
            row.setTextSize(14);
            // Available lines use the primary text color, the rest the hint color.
            row.setTextColor(ResourceUtils.getColor(a, p.available ? R.color.text_primary : R.color.text_hint));
            // dp converts 6 to pixels for equal top and bottom spacing between lines.
            row.setPadding(0, a.dp(6), 0, a.dp(6));
            a.privilegesBox.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public final void onError(String message) {
    }

    @Override
    public final void onFailure(String message, ApiException error) {
    }
}

/*
 * Handles clicks in the mall orders screen for two cases chosen by the type byte. Type 0 switches
 * the status filter, restyles the filter row to match and reloads the list. Any other type copies
 * the stored value to the clipboard. Each listener keeps its own value, fixed at construction.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.MallOrdersActivity;

/**
 * For type 0, value is a status key from the filter row. For any other type, value is the
 * fulfillment text, which is copied to the clipboard.
 */
public final class MallOrdersFilterClickListener implements View.OnClickListener {
    public final MallOrdersActivity activity;
    public final String value;
    public final byte type;

    public MallOrdersFilterClickListener(MallOrdersActivity activity, String value, byte type) {
        this.type = type;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0: {
                // 点击状态标签：切换 selectedStatus、刷新高亮、重新加载
                String st = value;
                MallOrdersActivity act = activity;
                String[][] sopt = MallOrdersActivity.STATUS_OPTIONS;
                // Clicking the status that is already selected does nothing, so there is no
                // restyle and no reload.
                if (!st.equals(act.selectedStatus)) {
                    act.selectedStatus = st;
                    // Every TextView child is restyled, not only the old and new ones. A view
                    // counts as selected when its tag equals selectedStatus, so the tags must hold
                    // the same String keys.
                    for (int i = 0; i < act.statusRow.getChildCount(); i++) {
                        View v = act.statusRow.getChildAt(i);
                        if (v instanceof TextView) {
                            TextView tv = (TextView) v;
                            boolean on = act.selectedStatus.equals(tv.getTag());
                            tv.setBackgroundResource(on ? R.drawable.bg_type_on : R.drawable.bg_upload_slot);
                            tv.setTextColor(ResourceUtils.getColor(act, on ? R.color.brand : R.color.text_secondary));
                            tv.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
                        }
                    }
                    // A loader that has not been set yet is skipped, and the list is only
                    // restyled.
                    if (act.loader != null) act.loader.refresh();
                }
                break;
            }
            default: {
                String order = value;
                MallOrdersActivity act = activity;
                String[][] sopt = MallOrdersActivity.STATUS_OPTIONS;
                act.copyToClipboard(order);
                break;
            }
        }
    }
}

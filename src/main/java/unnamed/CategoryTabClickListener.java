/*
 * Switches the mall's selected category when a tab is tapped. It stores the tab's id on the
 * activity, restyles every TextView child of the row, skipping any other child view, and then
 * calls refresh.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.MallActivity;

/** A mall category tab: selects its category, restyles the row and reloads the list. */
public final class CategoryTabClickListener implements View.OnClickListener {
    public final byte kind;
    public final long categoryId;
    public final MallActivity activity;

    public CategoryTabClickListener(byte kind, long categoryId, MallActivity activity) {
        this.kind = kind;
        this.categoryId = categoryId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MallActivity a = activity;
        // Re-tapping the selected tab does nothing.
        if (a.selectedCategoryId == categoryId) {
            return;
        }
        a.selectedCategoryId = categoryId;
        for (int i = 0; i < a.categoryRow.getChildCount(); i++) {
            View child = a.categoryRow.getChildAt(i);
            if (!(child instanceof TextView)) continue;
            TextView tab = (TextView) child;
            // A tab counts as selected only when its tag is a Long equal to this id, so tabs must
            // carry Long tags; an Integer tag with the same value never matches.
            boolean selected = Long.valueOf(categoryId).equals(tab.getTag());
            tab.setBackgroundResource(selected ? R.drawable.bg_type_on : R.drawable.bg_upload_slot);
            tab.setTextColor(ResourceUtils.getColor(a, selected ? R.color.brand : R.color.text_secondary));
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        a.refresh();
    }
}

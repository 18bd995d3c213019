/*
 * Handles taps on filter chips, one listener per chip with its value and kind fixed. The host is
 * treated as a product list when it is a ProductListActivity and cast to ShopListActivity
 * otherwise. Each path compares the value with the current choice, stores it, redraws the chips
 * and reloads.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.ui.ProductListActivity;
import com.galvoto.quanzi.ui.ShopListActivity;

/**
 * A filter chip of the product or shop list: kind 1 picks a category, kind 0 a sort order. The
 * chips are redrawn and the list reloaded; tapping the chip already selected changes nothing.
 */
public final class FilterChipListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final String value;
    public final byte kind;

    public FilterChipListener(BaseActivity activity, String value, byte kind) {
        this.activity = activity;
        // A null value is stored as an empty string, so the equals checks below never throw.
        this.value = value == null ? "" : value;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (activity instanceof ProductListActivity) {
            ProductListActivity a = (ProductListActivity) activity;
            // The product list redraws only the row that changed; any kind other than 1 counts as
            // a sort chip.
            if (kind == 1) {
                if (value.equals(a.selectedCategory)) {
                    return;
                }
                a.selectedCategory = value;
                a.renderCategories();
            } else {
                if (value.equals(a.sortKey)) {
                    return;
                }
                a.sortKey = value;
                a.buildSortRow();
            }
            a.reloadList();
            return;
        }
        ShopListActivity a = (ShopListActivity) activity;
        if (kind == 1) {
            if (value.equals(a.category)) {
                return;
            }
            a.category = value;
        } else {
            if (value.equals(a.sortOrder)) {
                return;
            }
            a.sortOrder = value;
        }
        // The shop list rebuilds all its chips for either kind before reloading.
        a.rebuildFilterChips();
        a.loadShops();
    }
}

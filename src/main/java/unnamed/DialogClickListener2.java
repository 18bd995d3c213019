/*
 * Handles a click for one of three dialogs, picked by kind. The type that target must have depends
 * on kind, so a mismatched pair fails with ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.galvoto.quanzi.ui.ProductListActivity;
import com.galvoto.quanzi.ui.ShopOrderConfirmActivity;
import com.galvoto.quanzi.ui.ShopOrderListActivity;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Object target;

    /** @param kind 0 = open order list, 1 = close, other = clear filters */
    public DialogClickListener2(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        switch (kind) {
            case 0: {
                ShopOrderConfirmActivity a = (ShopOrderConfirmActivity) ((ActivityHolder) target).activity;
                a.startActivity(new Intent(a, ShopOrderListActivity.class));
                // Finishing after starting the order list keeps the confirm screen off the back
                // stack.
                a.finish();
                return;
            }
            case 1:
                ((ShopOrderConfirmActivity) ((ActivityHolder) target).activity).finish();
                return;
            default:
                ProductListActivity pla = (ProductListActivity) target;
                // Filters are reset before buildSortRow and the products cleared before
                // reloadList, so the rebuilt row and the reload see no old filter or items.
                pla.filterKeyword = "";
                pla.minPrice = 0;
                pla.maxPrice = 0;
                pla.buildSortRow();
                pla.products.clear();
                pla.reloadList();
                return;
        }
    }
}

package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.model.Rb;
import com.galvoto.quanzi.ui.RbDetailActivity;
import com.galvoto.quanzi.ui.ShopDetailActivity;

import java.util.ArrayList;

/**
 * Clicks on the red/black board detail screen: 1 opens the more-actions sheet (edit and delete
 * for the author, report for everyone else), 4 opens the linked shop.
 */
public final class DetailClickListener implements View.OnClickListener {
    public final RbDetailActivity activity;
    public final byte action;

    public DetailClickListener(RbDetailActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        RbDetailActivity act = this.activity;
        Rb rb = act.rb;
        // Nothing is offered until the detail has loaded.
        if (rb == null) return;
        switch (this.action) {
            case 4:
                if (rb.shopId <= 0) return;
                act.startActivity(new Intent(act, ShopDetailActivity.class).putExtra("shop_id", rb.shopId));
                return;
            default: {
                ArrayList items = new ArrayList();
                boolean mine = rb.userId > 0 && rb.userId == SessionManager.getInstance(act).getUserId();
                if (mine) {
                    items.add("编辑爆料");
                    items.add("删除这条爆料");
                } else {
                    items.add("举报这条爆料");
                }
                AppUpdateHelper.showOptionSheet(act, "操作", null, items, -1, false, false, new MultiActionListener2(act, items, (byte) 27));
                return;
            }
        }
    }
}

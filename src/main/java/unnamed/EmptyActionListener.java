package unnamed;

import android.content.Intent;

import com.galvoto.quanzi.ui.RbHomeActivity;
import com.galvoto.quanzi.ui.RbMerchantsActivity;

/**
 * Empty-state actions of the merchant screen: 0 opens the red/black board posts, 1 retries the
 * first page, 2 clears the keyword (the keyword watcher then reloads).
 */
public final class EmptyActionListener implements Runnable {
    public final RbMerchantsActivity activity;
    public final byte action;

    public EmptyActionListener(RbMerchantsActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void run() {
        RbMerchantsActivity act = this.activity;
        switch (action) {
            case 0:
                act.startActivity(new Intent(act, RbHomeActivity.class));
                return;
            case 1:
                act.refreshLayout.setRefreshing(true);
                act.page = 1;
                act.loading = false;
                act.loadMerchants(1, true);
                return;
            default:
                act.keywordInput.setText("");
                return;
        }
    }
}

/*
 * Dispatches on the action byte given at construction.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.CarpoolMineActivity;

/**
 * Clicks on the "my carpools" screen: 0 goes back, any other value reloads both lists.
 */
public final class CarpoolMineClickListener implements View.OnClickListener {
    public final CarpoolMineActivity activity;
    public final byte action;

    public CarpoolMineClickListener(CarpoolMineActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            default:
                // The spinner is turned on before loadData; CarpoolMineCallback turns it off when
                // a list replies.
                activity.refreshLayout.setRefreshing(true);
                activity.loadData();
                return;
        }
    }
}

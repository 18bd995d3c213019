/*
 * The list byte picks which list, empty view and row status are used. A success rebuilds the rows
 * and an error shows a tip. Both stop the refresh spinner, and both return early once the screen
 * is finishing or destroyed.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.model.Carpool;
import com.galvoto.quanzi.ui.CarpoolMineActivity;

import java.util.List;

/**
 * Fills one list of the "my carpools" screen: list 0 holds the carpools the user published,
 * list 1 the carpools the user applied to, each row showing the application state.
 */
public final class CarpoolMineCallback implements ResponseCallback {
    public final CarpoolMineActivity activity;
    public final byte list;

    public CarpoolMineCallback(CarpoolMineActivity activity, byte list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onSuccess(Object result) {
        CarpoolMineActivity act = this.activity;
        // A reply can arrive after the screen has closed; its views are then left untouched.
        if (act.isFinishing() || act.isDestroyed()) return;
        act.refreshLayout.setRefreshing(false);
        List carpools = (List) result;
        LinearLayout target = list == 0 ? act.mineList : act.applyList;
        TextView emptyView = list == 0 ? act.mineEmptyView : act.applyEmptyView;
        // Cleared first so that a reload replaces the rows rather than appending to them.
        target.removeAllViews();
        if (carpools != null) {
            for (Object o : carpools) {
                Carpool carpool = (Carpool) o;
                // Published rows get a null status; applied rows show the user's application
                // state.
                target.addView(act.createItemView(carpool, list == 0 ? null : carpool.myApplicationStatus));
            }
        }
        // Decided by the child count, so a null result and an empty list both show the empty view.
        emptyView.setVisibility(target.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String message) {
        CarpoolMineActivity act = this.activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        act.refreshLayout.setRefreshing(false);
        TipBar.showTip(act, message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        // The exception is dropped and handled as a plain error message.
        onError(message);
    }
}

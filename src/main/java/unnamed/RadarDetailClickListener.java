/*
 * Handles clicks on the radar detail screen by mode: 0 closes the activity, and any other value
 * opens an option sheet for the current review. No sheet opens while radarPost is null.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.RadarDetailActivity;

import java.util.ArrayList;

// Click listener for RadarDetailActivity.
public final class RadarDetailClickListener implements View.OnClickListener {
    public final byte mode;
    public final RadarDetailActivity activity;

    public RadarDetailClickListener(RadarDetailActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: { // finish
                activity.finish();
                break;
            }
            default: { // action sheet
                if (activity.radarPost == null) {
                    return;
                }
                ArrayList<String> actions = new ArrayList<>();
                // The isLoading flag chooses the sheet: true gives a two-item edit and delete
                // sheet answered by RadarReviewActions mode 0; false gives a one-item report sheet
                // answered by mode 1. Each handler mode therefore only sees the items built for
                // it.
                if (activity.isLoading) {
                    actions.add("编辑这条评价");
                    actions.add("删除这条评价");
                    AppUpdateHelper.showOptionSheet(
                            activity, "管理这条评价", null, actions, -1, false, false,
                            new RadarReviewActions(activity, (byte) 0));
                } else {
                    actions.add("举报这条评价");
                    AppUpdateHelper.showOptionSheet(
                            activity, "操作", actions,
                            new RadarReviewActions(activity, (byte) 1));
                }
                break;
            }
        }
    }
}

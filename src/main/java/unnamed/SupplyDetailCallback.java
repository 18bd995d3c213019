/*
 * Acts on the supply detail screen: run sends one DELETE for the post, and onOptionSelected opens
 * a report dialog.
 */
package unnamed;

import com.galvoto.quanzi.ui.SupplyDetailActivity;

public final class SupplyDetailCallback implements ActionListener, DeleteAction {
    public final SupplyDetailActivity activity;

    public SupplyDetailCallback(SupplyDetailActivity supplyDetailActivity) {
        this.activity = supplyDetailActivity;
    }

    @Override
    public final void run() {
        SupplyDetailActivity supplyDetailActivity = this.activity;
        // The activity's mine flag is set before the request is sent, so further runs while it
        // stays true send nothing.
        if (!supplyDetailActivity.mine) {
            supplyDetailActivity.mine = true;
            ((HttpApiClient) ApiClientFactory.get(supplyDetailActivity)).request("DELETE", ("supply/posts/" + supplyDetailActivity.supplyId), null, new ModelConverter((byte) 18), new SupplyDetailCallback2(supplyDetailActivity, (byte) 1));
        }
    }

    @Override
    public final void onOptionSelected(int i) {
        SupplyDetailActivity supplyDetailActivity = this.activity;
        long j = supplyDetailActivity.supplyId;
        if (j > 0) {
            DateFormatter.showReportDialog(supplyDetailActivity, "supply", j, "举报这条供需信息", null);
        }
    }
}

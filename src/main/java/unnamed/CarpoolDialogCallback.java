package unnamed;

import com.galvoto.quanzi.ui.CarpoolDetailActivity;

/**
 * Sheets of the carpool detail screen. As the option sheet callback its only entry (index 0)
 * reports the trip; as the confirm action of the cancel-trip sheet it deletes the trip, and
 * CarpoolDetailCallback mode 3 closes the screen.
 */
public final class CarpoolDialogCallback implements ActionListener, DeleteAction {
    public final CarpoolDetailActivity activity;

    public CarpoolDialogCallback(CarpoolDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int index) {
        CarpoolDetailActivity activity = this.activity;
        if (index == 0 && activity.carpoolId > 0) {
            DateFormatter.showReportDialog(activity, "carpool", activity.carpoolId, "举报这趟行程", null);
        }
    }

    @Override
    public void run() {
        CarpoolDetailActivity activity = this.activity;
        // actionPending blocks a second request until the reply clears it.
        if (activity.actionPending || activity.carpoolId <= 0) {
            return;
        }
        activity.actionPending = true;
        activity.actionButton.setEnabled(false);
        ((HttpClient) ApiClientFactory.getClient(activity)).request("DELETE", "carpools/" + activity.carpoolId, null,
                new ResponseParser((byte) 2), new CarpoolDetailCallback(activity, (byte) 3));
    }
}

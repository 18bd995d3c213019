/*
 * Handles the taps of the customer-service list screen, with kind picking the action: 0 closes the
 * activity, 1 and 2 switch tabs, and any other value opens an input sheet. The two tab switches
 * act only when the other tab is showing, so tapping the current tab does nothing. The last action
 * depends on showingTickets: without tickets showing it opens a plain text prompt to start a
 * conversation, and with them it opens a two-field ticket form.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.CsListActivity;

public final class CsListClickListener implements View.OnClickListener {

    public final byte kind;

    public final CsListActivity activity;

    public CsListClickListener(CsListActivity activity, byte kind) {

        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CsListActivity activity = this.activity;
        switch (kind) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                if (activity.showingTickets) activity.switchTab(0, true);
                break;
            }
            case 2: {
                if (true != activity.showingTickets) activity.switchTab(1, true);
                break;
            }
            default: {
                if (!activity.showingTickets) {
                    AppUpdateHelper.showInputSheet(activity, "发起会话", "简单说下要咨询什么，客服会尽快接入\n（留空也可以，接入后再聊）", "", "发起", new CsListCallbacks(activity, (byte) 1));
                    return;
                }
                // The form is inflated fresh on each tap, and both of its EditTexts go to
                // ActionDispatcher with kind 3 together with the activity.
                View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_cs_ticket, null, false);
                EditText titleInput = (EditText) inflate.findViewById(R.id.input_title);
                EditText descInput = (EditText) inflate.findViewById(R.id.input_desc);

                AppUpdateHelper.showInputSheet(activity, "提交工单", inflate, "提交", false,
                        new ActionDispatcher(activity, titleInput, descInput, (byte) 3));
            }
        }
    }

}

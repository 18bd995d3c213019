/*
 * Click listener that closes the dialog held by a DialogHost. onClick casts dialogHost.dialog to
 * Dialog, so that field must hold one.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final byte action;
    public final DialogHost dialogHost;

    public DialogDismissListener(DialogHost host, byte action) {
        this.action = action;
        dialogHost = host;
    }

    // Every action dismisses the host's dialog.
    @Override
    public final void onClick(View v) {
        ((Dialog) (dialogHost).dialog).dismiss();
    }

}

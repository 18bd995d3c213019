package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a bottom sheet. Used for the cancel buttons of the option (2), confirm (0), view (4) and
 * input (3) sheets, and for the only button of the custom sheet (1).
 */
public final class InfoSheetULLongClickListener implements View.OnClickListener {
    public final DialogHost host;
    public final byte kind;

    public InfoSheetULLongClickListener(DialogHost host, byte kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((Dialog) host.dialog).dismiss();
    }
}

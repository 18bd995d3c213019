package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Confirm button of a bottom sheet. Kind 24 (confirm sheet) closes the sheet and then runs the
 * action. Kind 25 (view sheet) asks the check first and closes only when it passes; a null
 * callback just closes.
 */
public final class SheetConfirmListener implements View.OnClickListener {
    public final DialogHost host;
    public final Object callback;
    public final byte kind;

    public SheetConfirmListener(DialogHost host, DeleteAction callback, byte kind) {
        this.host = host;
        this.callback = callback;
        this.kind = kind;
    }

    public SheetConfirmListener(ReadyCheck callback, DialogHost host, byte kind) {
        this.host = host;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = (Dialog) host.dialog;
        if (kind == 24) {
            dialog.dismiss();
            if (callback != null) {
                ((DeleteAction) callback).run();
            }
            return;
        }
        if (callback == null || ((ReadyCheck) callback).isReady()) {
            dialog.dismiss();
        }
    }
}

/*
 * Reads the input sheet's text when its confirm button is tapped, closes the sheet through the
 * host's dialog, then passes the text on.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/** Confirm button of the input sheet: closes the sheet and hands over the trimmed text. */
public final class InputConfirmListener implements View.OnClickListener {
    public final EditText input;
    public final DialogHost host;
    public final InputConfirmCallback callback;
    public final byte kind;

    public InputConfirmListener(EditText input, DialogHost host, InputConfirmCallback callback, byte kind) {
        this.input = input;
        this.host = host;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // A null Editable gives "", and trimming turns "  hi " into "hi".
        String text = input.getText() == null ? "" : input.getText().toString().trim();
        ((Dialog) host.dialog).dismiss();
        // This runs after dismiss, so the sheet is closed when the callback sees the text; with no
        // callback the tap only closes it.
        if (callback != null) {
            callback.onInputConfirmed(text);
        }
    }
}

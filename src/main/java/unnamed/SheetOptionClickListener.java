package unnamed;

import android.app.Dialog;
import android.view.View;

/** One option of an option sheet: closes the sheet, then reports the option's index. */
public final class SheetOptionClickListener implements View.OnClickListener {
    public final DialogHost host;
    public final ActionListener callback;
    public final int index;
    public final byte kind;

    public SheetOptionClickListener(DialogHost host, ActionListener callback, int index, byte kind) {
        this.host = host;
        this.callback = callback;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((Dialog) host.dialog).dismiss();
        if (callback != null) {
            callback.onOptionSelected(index);
        }
    }
}

/*
 * Click listener that dismisses the held dialog; every kind value, including unknown ones, runs
 * the same dismiss call, so kind does not change behavior.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements android.view.View.OnClickListener {
    public final byte kind;
    public final Dialog dialog;

    public DismissClickListener(final Dialog dialog, byte kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 ->
                this.dialog.dismiss();

            case 1 ->
                this.dialog.dismiss();

            default ->
                this.dialog.dismiss();
        }
    }
}

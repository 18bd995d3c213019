/*
 * Forwards a cancel event to the DialogFragment's own onCancel, passing the fragment's current
 * dialog rather than the DialogInterface that was received.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogFragment fragment;

    public DialogCancelListener(DialogFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogFragment dialogFragment = this.fragment;
        // Forwards only while the fragment still returns a dialog, so onCancel is not handed null.
        if (dialogFragment.getDialog() != null) {
            dialogFragment.onCancel(dialogFragment.getDialog());
        }
    }
}

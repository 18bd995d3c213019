/*
 * Forwards a dialog's dismiss event to the owning DialogFragment's onDismiss, passing the
 * fragment's current dialog rather than the one that fired.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class FragmentDismissListener implements DialogInterface.OnDismissListener {
   public final DialogFragment fragment;

   public FragmentDismissListener(DialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      // Skipped when the fragment no longer holds a dialog.
      if (this.fragment.getDialog() != null) {
         this.fragment.onDismiss(this.fragment.getDialog());
      }

   }
}

/*
 * Clears the activity's picker-sheet state when a dialog closes. It acts only if that dialog is
 * still the activity's current picker, so a stale dialog closing late cannot wipe out a newer one.
 * Unless dismissingSheet is set, it first saves this listener's index and the sheet query as the
 * last suggestion.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.galvoto.quanzi.ui.CreatePostActivity;

public final class PostDialogDismissListener implements DialogInterface.OnDismissListener {
    public final CreatePostActivity activity;
    public final Dialog dialog;
    public final byte index;

    public PostDialogDismissListener(CreatePostActivity activity, Dialog dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = (byte) index;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        String[][] options = CreatePostActivity.VISIBILITY_OPTIONS;
        CreatePostActivity activity = this.activity;
        if (activity.pickerDialog != this.dialog) return;
        if (!activity.dismissingSheet) {
            activity.lastSuggestType = index;
            activity.lastSuggestQuery = activity.sheetQuery;
        }
        activity.pickerDialog = null;
        activity.sheetInputLayout = null;
        activity.sheetType = 0;
    }
}

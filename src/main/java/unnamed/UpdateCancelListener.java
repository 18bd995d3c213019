/*
 * When the update dialog is cancelled, stores the offered version name, trimmed, in
 * AppUpdateHelper's shared skippedVersion field.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.galvoto.quanzi.model.AppUpdate;

public final class UpdateCancelListener implements DialogInterface.OnCancelListener {

    public final AppUpdate update;

    /**
     * The activity argument is not kept.
     */
    public UpdateCancelListener(Activity activity, AppUpdate update) {
        this.update = update;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        String str;
        if (this.update != null) {
            String str2 = this.update.latestVersionName;
            if (str2 == null) {
                str = "";
            } else {
                str = str2.trim();
            }
            // A null, empty or whitespace-only name leaves any previously skipped version in
            // place, while " 2.1 " would be stored as "2.1".
            if (!str.isEmpty()) {

                AppUpdateHelper.skippedVersion = str;
            }
        }
    }
}

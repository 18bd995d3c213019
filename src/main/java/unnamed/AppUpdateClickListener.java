/*
 * Handles a click on an app-update dialog. It starts the update for the given AppUpdate, and if
 * that throws it logs the error and shows a tip, unless the activity is finishing. It then
 * dismisses the dialog only when the update is not forced.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.galvoto.quanzi.model.AppUpdate;

public final class AppUpdateClickListener implements View.OnClickListener {
    public final Activity activity;
    public final AppUpdate update;
    public final boolean forceUpdate;
    public final Dialog dialog;

    public AppUpdateClickListener(Activity activity, AppUpdate update, boolean forceUpdate, Dialog dialog) {
        this.activity = activity;
        this.update = update;
        this.forceUpdate = forceUpdate;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = this.activity;
        AppUpdate update = this.update;
        try {
            AvatarLoader.startUpdate(activity, update);
        } catch (Throwable e) {
            ErrorLogger.log(e);
            if (!activity.isFinishing()) {
                TipBar.showTip(activity, "更新启动失败，请稍后再试");
            }
        }
        // A forced update keeps the dialog open whether the start succeeded or failed.
        if (!forceUpdate) {
            dialog.dismiss();
        }
    }
}

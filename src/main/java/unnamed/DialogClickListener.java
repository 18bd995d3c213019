package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.util.UpdateDownloadService;

/**
 * OnClickListener for the update download dialogs.
 *
 * kind == 0: dismisses the dialog and tells the user the download goes on in the
 *   background, with progress in the notification bar.
 *
 * other kinds: cancels the download: sets the cancel flag, stops the download
 *   service (errors ignored) and dismisses the dialog.
 */
public final class DialogClickListener implements View.OnClickListener {

    public final byte kind;
    public final Activity activity;
    public final Dialog dialog;

    /**
     * Argument order selects the kind. (activity, dialog) builds the cancel button, kind 1.
     */
    public DialogClickListener(Activity activity, Dialog dialog) {
        this.kind = 1;
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * (dialog, activity) builds the keep-downloading button, kind 0.
     */
    public DialogClickListener(Dialog dialog, Activity activity) {
        this.kind = 0;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        byte kind = this.kind;
        Dialog dialog = this.dialog;
        Context activity = this.activity;
        switch (kind) {
            case 0:
                dialog.dismiss();
                TipBar.showTip(activity, "下载已在后台继续，可在通知栏查看进度");
                break;
            default: {
                // The cancel flag is set before stopping the service, so it is set even if
                // stopService throws.
                UpdateDownloadService.cancelled.set(true);
                try {
                    activity.stopService(
                            new Intent(activity, UpdateDownloadService.class));
                } catch (Throwable ignored) {
                }
                // The dialog is dismissed whether or not stopService threw.
                dialog.dismiss();
                break;
            }
        }
    }
}

package unnamed;

import android.content.DialogInterface;

import com.galvoto.quanzi.util.UpdateDownloadService;

/**
 * Removes its task from the update service when the dialog is dismissed.
 */
public final class UpdateDismissListener implements DialogInterface.OnDismissListener {

    public final DispatchTask owner;

    public UpdateDismissListener(DispatchTask owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DispatchTask owner = this.owner;
        // Any dismissal, whether by button, back or outside touch, removes the owner from the
        // service's static listener list.
        UpdateDownloadService.listeners.remove(owner);
    }
}

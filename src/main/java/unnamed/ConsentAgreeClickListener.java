package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.galvoto.quanzi.SplashActivity;

/**
 * The consent dialog's agree button. With the box ticked it records the agreed version in the
 * "privacy" preferences, closes the dialog and runs the deferred action; without it nothing
 * happens.
 */
public final class ConsentAgreeClickListener implements View.OnClickListener {
    public final CheckBox checkBox;
    public final SplashActivity activity;
    public final String versionName;
    public final Dialog dialog;
    public final DeferredUiAction next;

    public ConsentAgreeClickListener(CheckBox checkBox, SplashActivity activity, String versionName, Dialog dialog, DeferredUiAction next) {
        this.checkBox = checkBox;
        this.activity = activity;
        this.versionName = versionName;
        this.dialog = dialog;
        this.next = next;
    }

    @Override
    public void onClick(View v) {
        if (!this.checkBox.isChecked()) {
            return;
        }
        // The consent check reads agreed_version_name when a version name is known, and any
        // positive agreed_version otherwise, so both are written.
        SharedPreferences.Editor editor = this.activity.getApplicationContext().getSharedPreferences("privacy", 0).edit();
        editor.putString("agreed_version_name", this.versionName);
        editor.putInt("agreed_version", 1);
        editor.apply();
        this.dialog.dismiss();
        this.next.run();
    }
}

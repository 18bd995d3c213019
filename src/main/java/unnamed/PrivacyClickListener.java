package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.PrivacyActivity;

/**
 * Buttons of the privacy screen: 0 back (asks before dropping unsaved changes), 1 saves the
 * changed settings.
 */
public final class PrivacyClickListener implements View.OnClickListener {
    public final PrivacyActivity activity;
    public final byte kind;

    public PrivacyClickListener(PrivacyActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        PrivacyActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.confirmExit();
                return;
            default:
                // Nothing to send while a save runs or when nothing was changed.
                if (activity.saving || activity.changes.length() == 0) {
                    return;
                }
                activity.saving = true;
                activity.saveButton.setEnabled(false);
                activity.saveButton.setText("保存中…");
                // Only the changed keys are sent; the reply is the full settings, as on load.
                ((HttpClient) ApiClientFactory.getClient(activity)).request("PUT", "users/me/privacy", activity.changes,
                        new ModelParserDispatch((byte) 2), new PrivacyCallback(activity, (byte) 2));
                return;
        }
    }
}

package unnamed;

import android.app.Activity;
import android.view.View;

import com.galvoto.quanzi.ui.LegalActivity;

/**
 * Buttons of the legal screen: kind 0 back, 1 agree, 2 disagree (the last two only in consent
 * mode).
 */
public final class LegalClickListener implements View.OnClickListener {
    public final LegalActivity activity;
    public final byte kind;

    public LegalClickListener(LegalActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Same as the system back: returns from a document to the list, else closes.
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            default:
                // Without consent the app cannot be used, so the whole task is closed.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finishAffinity();
                return;
        }
    }
}

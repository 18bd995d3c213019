package unnamed;

import android.view.View;

import com.galvoto.quanzi.SplashActivity;
import com.galvoto.quanzi.model.LegalDoc;
import com.galvoto.quanzi.ui.LegalActivity;

/**
 * Opens one of the legal documents linked from the consent dialog: kind 0 the privacy policy, 1
 * the user agreement, any other kind the third-party SDK list.
 */
public final class ConsentLinkClickListener implements View.OnClickListener {
    public final byte kind;
    public final SplashActivity activity;

    public ConsentLinkClickListener(SplashActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0:
                LegalActivity.launch(this.activity, LegalDoc.TYPE_PRIVACY);
                return;
            case 1:
                LegalActivity.launch(this.activity, LegalDoc.TYPE_AGREEMENT);
                return;
            default:
                LegalActivity.launch(this.activity, LegalDoc.TYPE_SDKS);
                return;
        }
    }
}

package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.activity.ComponentActivity;

/**
 * The back arrow of a screen: goes back as the system back key would (so a screen's own back
 * handling still applies). The kind only tells the screens apart.
 */
public final class BackClickListener implements View.OnClickListener {

    public final Activity activity;
    public final byte kind;

    public BackClickListener(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        } else {
            activity.finish();
        }
    }
}

package unnamed;

import android.app.Activity;
import android.view.View;

/** The back button of a list screen (kind 4: user list, kind 5: a user's products): closes it. */
public final class BackButtonListener implements View.OnClickListener {
    public final byte kind;
    public final Activity activity;

    public BackButtonListener(Activity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

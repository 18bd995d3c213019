/*
 * Handles the help detail screen's clicks in one class, picking the action by the type byte fixed
 * at construction: type 0 finishes the activity, and any other value opens FeedbackActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.FeedbackActivity;
import com.galvoto.quanzi.ui.HelpDetailActivity;

public final class HelpDetailClickListener implements View.OnClickListener {
    public final byte type;
    public final HelpDetailActivity activity;

    /**
     * Each button needs its own instance, since the type cannot change after construction.
     */
    public HelpDetailClickListener(HelpDetailActivity activity, byte i) {
        this.type = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte i = this.type;
        HelpDetailActivity helpDetailActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = HelpDetailActivity.defaultId;
                helpDetailActivity.finish();
                return;
            default:
                int i3 = HelpDetailActivity.defaultId;
                // The explicit Intent uses the help activity as its context, so the feedback
                // screen opens on top of it and going back returns here.
                helpDetailActivity.startActivity(new Intent(helpDetailActivity, FeedbackActivity.class));
                return;
        }
    }
}

/*
 * Dispatches a click on the feedback screen by the action code fixed at construction: 0 opens the
 * login screen, 1 opens the feedback form, and any other value finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.FeedbackActivity;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.MyFeedbackActivity;

/**
 * Click listeners.
 */
public final class FeedbackClickListener implements View.OnClickListener {
    public final byte action;

    public final MyFeedbackActivity activity;

    public FeedbackClickListener(MyFeedbackActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        byte action = this.action;
        MyFeedbackActivity activity = this.activity;
        switch (action) {
            case 0:
                int i = MyFeedbackActivity.DEFAULT_CODE;
                activity.startActivity(new Intent(activity, LoginActivity.class));
                break;

            case 1:
                i = MyFeedbackActivity.DEFAULT_CODE;
                activity.startActivity(new Intent(activity, FeedbackActivity.class));
                break;

            // Any code other than 0 or 1, including negative byte values, falls through here and
            // closes the screen.
            default:
                i = MyFeedbackActivity.DEFAULT_CODE;
                activity.finish();
                break;
        }
    }
}

/*
 * Both mall buttons use this one listener type; the byte given when it is attached decides the
 * action, and the tapped view is never read.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.MallActivity;
import com.galvoto.quanzi.ui.MallOrdersActivity;

/** Mall screen buttons: 0 opens my orders, any other kind closes the screen. */
public final class MallClickListener implements View.OnClickListener {
    public final byte kind;
    public final MallActivity activity;

    public MallClickListener(MallActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only kind 0 opens the orders screen; any other value, not just 1, finishes the mall
        // activity.
        if (kind == 0) {
            activity.startActivity(new Intent(activity, MallOrdersActivity.class));
        } else {
            activity.finish();
        }
    }
}

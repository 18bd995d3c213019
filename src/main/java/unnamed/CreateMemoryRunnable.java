/*
 * Deferred action for CreateMemoryActivity whose constructor code picks the behaviour: 0 asks to
 * confirm leaving, and any other value scrolls the form to the declaration row.
 */
package unnamed;

import android.widget.ScrollView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.CreateMemoryActivity;

public final class CreateMemoryRunnable implements Runnable {
    public final byte type;
    public final CreateMemoryActivity activity;

    public CreateMemoryRunnable(CreateMemoryActivity activity, byte id) {
        this.type = id;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                CreateMemoryActivity activity = this.activity;
                // The exit confirmation is skipped while submitting is set, so nothing is shown
                // during a submission.
                if (!activity.submitting) {
                    activity.confirmExit();
                    return;
                }
                return;
            default:
                CreateMemoryActivity activity2 = this.activity;
                // Any exception from the view lookup or the scroll is swallowed and the run simply
                // ends.
                try {
                    ((ScrollView) activity2.findViewById(R.id.scroll)).smoothScrollTo(0, activity2.declarationRow.getTop());
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}

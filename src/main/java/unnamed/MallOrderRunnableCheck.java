/*
 * Readiness check for a mall order row that, when either flag is set, posts an order action to the
 * row's container to run on the UI thread, and always reports ready.
 */
package unnamed;

import android.widget.LinearLayout;

import com.galvoto.quanzi.model.Mall;
import com.galvoto.quanzi.ui.MallOrdersActivity;

public final class MallOrderRunnableCheck implements ReadyCheck {
    public final MallOrdersActivity activity;
    public final boolean flag;
    public final boolean flag2;
    public final LinearLayout container;
    public final Mall.Order order;

    public MallOrderRunnableCheck(MallOrdersActivity activity, boolean flag, boolean flag2, LinearLayout container, Mall.Order order) {
        this.activity = activity;
        this.flag = flag;
        this.flag2 = flag2;
        this.container = container;
        this.order = order;
    }

    @Override
    public final boolean isReady() {
        String[][] strArr = MallOrdersActivity.STATUS_OPTIONS;
        boolean z = this.flag;
        if (z || this.flag2) {
            // Only the first flag is passed on, so the task receives false when just flag2
            // triggered it.
            this.container.post(new OrderActionTask(this.order, this.activity, z));
        }
        return true;
    }
}

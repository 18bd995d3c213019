/*
 * Holder that pairs a mall order with the orders activity showing it and a boolean flag. It has no
 * logic of its own.
 */
package unnamed;

import com.galvoto.quanzi.model.Mall;
import com.galvoto.quanzi.ui.MallOrdersActivity;

public final class MallOrderEntry {

    public final MallOrdersActivity activity;
    public final boolean flag;
    public final Mall.Order order;

    public MallOrderEntry(Mall.Order order, MallOrdersActivity activity, boolean flag) {
        this.activity = activity;
        this.order = order;
        this.flag = flag;
    }
}

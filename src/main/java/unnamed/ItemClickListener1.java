/*
 * Click listener on an ImageItem row that reports to the adapter's host, which must implement
 * ItemChangeListener. Action 0 chooses between onItemChanged and onItemEnd by the item's state.
 * Any other action calls onItemStart unless the state is 1.
 */
package unnamed;

import android.view.View;

public final class ItemClickListener1 implements View.OnClickListener {

    public final byte action;
    public final OrderListAdapter holder;
    public final ImageItem item;

    public ItemClickListener1(OrderListAdapter holder, ImageItem item, byte action) {
        this.action = action;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ItemChangeListener listener = ((ItemChangeListener) holder.host);
                if (item.state == 3) {
                    listener.onItemChanged(item);
                } else {
                    listener.onItemEnd(item);
                }
                break;
            default:
                // For example, a non-zero action on an item whose state is 1 does nothing. Only
                // the host cast is skipped.
                if (item.state != 1) {
                    listener = ((ItemChangeListener) holder.host);
                    listener.onItemStart(item);
                }
                break;
        }
    }

}

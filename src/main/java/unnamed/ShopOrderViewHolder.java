/*
 * Looks up each view of one shop order row once, so binding needs no further lookups. The casts
 * expect these ids to be a TextView or LinearLayout in the layout. An id missing from the inflated
 * view leaves its field null.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;

/** Row views of one shoporder row, looked up once when the holder is created. */
public final class ShopOrderViewHolder extends BaseViewHolder {
    public final TextView titleView;
    public final TextView amountView;
    public final TextView statusView;
    public final TextView orderNoView;
    public final TextView shippingView;
    public final TextView buyerView;
    public final LinearLayout actionLayout;

    public ShopOrderViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.amountView = (TextView) view.findViewById(R.id.amount);
        this.statusView = (TextView) view.findViewById(R.id.status);
        this.orderNoView = (TextView) view.findViewById(R.id.order_no);
        this.shippingView = (TextView) view.findViewById(R.id.shipping);
        this.buyerView = (TextView) view.findViewById(R.id.buyer);
        this.actionLayout = (LinearLayout) view.findViewById(R.id.action_row);
    }
}

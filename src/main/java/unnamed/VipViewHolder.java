package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;

/** Row views of one vip row, looked up once when the holder is created. */
public final class VipViewHolder extends BaseViewHolder {
    public final TextView nameView;
    public final TextView descView;
    public final TextView priceView;
    public final TextView originalPriceView;

    public VipViewHolder(View view) {
        super(view);
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.descView = (TextView) view.findViewById(R.id.desc);
        this.priceView = (TextView) view.findViewById(R.id.price);
        this.originalPriceView = (TextView) view.findViewById(R.id.original_price);
    }
}

/*
 * Looks up the five views of a product cell once, in the constructor, so binding code reads these
 * fields instead of searching the view tree on every bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;

/** A product cell of the shop grid. */
public final class ProductHolder extends BaseViewHolder {
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView priceView;
    public final TextView originalPriceView;
    public final TextView statusView;

    public ProductHolder(View view) {
        super(view);
        // findViewById returns null when the layout lacks an id, which would leave that field
        // null.
        this.imageView = (ImageView) view.findViewById(R.id.image);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.priceView = (TextView) view.findViewById(R.id.price);
        this.originalPriceView = (TextView) view.findViewById(R.id.original_price);
        this.statusView = (TextView) view.findViewById(R.id.status);
    }
}

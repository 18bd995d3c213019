/*
 * Keeps typed references to a product row's thumbnail and its seven text views, so binding code
 * can fill them without searching the row again. Each field is found by id under the view passed
 * to the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;

/** Views of one product row (item_product), looked up once. */
public final class ProductViewHolder extends BaseViewHolder {
    public final ImageView thumbImage;
    public final TextView titleText;
    public final TextView statusView;
    public final TextView categoryText;
    public final TextView conditionText;
    public final TextView priceText;
    public final TextView originalPriceText;
    public final TextView metaText;

    public ProductViewHolder(View view) {
        super(view);
        // Each cast assumes the row gives that id that view type. An id that is absent from the
        // row leaves its field null, because findViewById returns null.
        this.thumbImage = (ImageView) view.findViewById(R.id.thumb);
        this.titleText = (TextView) view.findViewById(R.id.title);
        this.statusView = (TextView) view.findViewById(R.id.status);
        this.categoryText = (TextView) view.findViewById(R.id.category);
        this.conditionText = (TextView) view.findViewById(R.id.condition);
        this.priceText = (TextView) view.findViewById(R.id.price);
        this.originalPriceText = (TextView) view.findViewById(R.id.original_price);
        this.metaText = (TextView) view.findViewById(R.id.meta);
    }
}

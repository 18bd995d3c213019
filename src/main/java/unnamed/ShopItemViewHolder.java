/*
 * Holds the six TextViews of one shop row. They are looked up once by id when the holder is
 * created, so binding code can set each row's category, name, score, stars, count and price note
 * without searching the view again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class ShopItemViewHolder extends BaseViewHolder {
    public final TextView categoryView;
    public final TextView nameView;
    public final TextView scoreView;
    public final TextView starsView;
    public final TextView countView;
    public final TextView priceNoteView;

    public ShopItemViewHolder(View view) {
        super(view);
        // findViewById returns null for an id the row layout lacks, and the cast throws
        // ClassCastException if a view with that id is not a TextView.
        this.categoryView = (TextView) view.findViewById(R.id.category);
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.scoreView = (TextView) view.findViewById(R.id.score);
        this.starsView = (TextView) view.findViewById(R.id.stars);
        this.countView = (TextView) view.findViewById(R.id.count);
        this.priceNoteView = (TextView) view.findViewById(R.id.price_note);
    }
}

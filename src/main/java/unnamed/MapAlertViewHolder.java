/*
 * Holds the child views of one alert row, each found by id once in the inflated view, so binding
 * code reads these fields instead of searching the view tree on every bind.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;

/** Row views of one mapalert row, looked up once when the holder is created. */
public final class MapAlertViewHolder extends BaseViewHolder {
    public final TextView typeView;
    public final TextView placeView;
    public final TextView contentView;
    public final TextView feeView;
    public final TextView expireView;
    public final View navButton;

    public MapAlertViewHolder(View view) {
        super(view);
        this.typeView = (TextView) view.findViewById(R.id.type);
        this.placeView = (TextView) view.findViewById(R.id.place);
        this.contentView = (TextView) view.findViewById(R.id.content);
        this.feeView = (TextView) view.findViewById(R.id.fee);
        this.expireView = (TextView) view.findViewById(R.id.expire);
        // The button is kept as a plain View, so any view type under that id fits; the other five
        // are cast to TextView. A missing id leaves its field null.
        this.navButton = view.findViewById(R.id.btn_nav);
    }
}

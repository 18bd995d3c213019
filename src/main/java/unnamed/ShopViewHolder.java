package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One shop row of the shop map list, built in code: the logo, a column with the name and the
 * meta line, then the check-in button. The views are taken from the row by position.
 */
public final class ShopViewHolder extends BaseViewHolder {
    public final View rootView;
    public final ImageView logoView;
    public final TextView nameText;
    public final TextView metaText;
    public final TextView checkinButton;

    public ShopViewHolder(View view) {
        super(view);
        ViewGroup row = (ViewGroup) view;
        ViewGroup column = (ViewGroup) row.getChildAt(1);
        this.rootView = view;
        this.logoView = (ImageView) row.getChildAt(0);
        this.nameText = (TextView) column.getChildAt(0);
        this.metaText = (TextView) column.getChildAt(1);
        this.checkinButton = (TextView) row.getChildAt(2);
    }
}

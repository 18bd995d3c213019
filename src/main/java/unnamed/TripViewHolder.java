/*
 * Holds the six text views of a trip row, looked up once by id when the holder is built, so
 * binding a row does not search the view tree again; a missing id leaves that field null.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class TripViewHolder extends BaseViewHolder {
    public final TextView routeView;
    public final TextView departView;
    public final TextView remarkView;
    public final TextView priceView;
    public final TextView seatsView;
    public final TextView ownerView;

    public TripViewHolder(View v) {
        super(v);
        this.routeView = v.findViewById(R.id.route);
        this.departView = v.findViewById(R.id.depart);
        this.remarkView = v.findViewById(R.id.remark);
        this.priceView = v.findViewById(R.id.price);
        this.seatsView = v.findViewById(R.id.seats);
        this.ownerView = v.findViewById(R.id.owner);
    }
}

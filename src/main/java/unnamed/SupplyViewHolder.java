/*
 * Looks up the six text views of a supply row once, so binding code reads fields instead of
 * searching the view tree for each row shown.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;

/** Row views of one supply row, looked up once when the holder is created. */
public final class SupplyViewHolder extends BaseViewHolder {
    public final TextView kindView;
    public final TextView titleView;
    public final TextView priceView;
    public final TextView contentView;
    public final TextView metaView;
    public final TextView closedView;

    public SupplyViewHolder(View view) {
        super(view);
        // Each lookup returns null if the row layout lacks that id, and the cast then stores null
        // without failing.
        this.kindView = (TextView) view.findViewById(R.id.kind);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.priceView = (TextView) view.findViewById(R.id.price);
        this.contentView = (TextView) view.findViewById(R.id.content);
        this.metaView = (TextView) view.findViewById(R.id.meta);
        this.closedView = (TextView) view.findViewById(R.id.closed);
    }
}

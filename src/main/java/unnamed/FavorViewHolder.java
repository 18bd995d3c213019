/*
 * Caches the six text views of a favor row so the adapter can fill them without searching the row
 * again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;

/** Row views of one favor row, looked up once when the holder is created. */
public final class FavorViewHolder extends BaseViewHolder {
    public final TextView typeView;
    public final TextView titleView;
    public final TextView contentView;
    public final TextView locationView;
    public final TextView doneView;
    public final TextView replyView;

    public FavorViewHolder(View view) {
        // Each lookup assumes the id exists in the row layout and is a TextView; a missing id
        // leaves that field null.
        super(view);
        this.typeView = (TextView) view.findViewById(R.id.type);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.contentView = (TextView) view.findViewById(R.id.content);
        this.locationView = (TextView) view.findViewById(R.id.location);
        this.doneView = (TextView) view.findViewById(R.id.done);
        this.replyView = (TextView) view.findViewById(R.id.reply);
    }
}

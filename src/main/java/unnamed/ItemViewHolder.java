/*
 * Caches the thumbnail, delete button, title and description views of a list row. They are found
 * by id once in the constructor, so binding code can reuse them without repeated lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class ItemViewHolder extends BaseViewHolder {
    public final ImageView thumbImage;
    public final ImageView deleteButton;
    public final TextView titleText;
    public final TextView descText;

    public ItemViewHolder(View view) {
        super(view);
        this.thumbImage = (ImageView) view.findViewById(R.id.thumb);
        this.deleteButton = (ImageView) view.findViewById(R.id.btn_delete);
        this.titleText = (TextView) view.findViewById(R.id.title);
        this.descText = (TextView) view.findViewById(R.id.desc);
    }
}

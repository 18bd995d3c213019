/*
 * Holds the views of one list row (type, merchant, time, content, image hint, up and down counts
 * with their icons and boxes), looked up once by id.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class ReviewViewHolder extends BaseViewHolder {

    public ReviewViewHolder(View itemView) {
        // Each field is final and set here; an id absent from itemView's layout leaves its field
        // null.
        super(itemView);
        type = itemView.findViewById(R.id.type);
        merchant = itemView.findViewById(R.id.merchant);
        time = itemView.findViewById(R.id.time);
        content = itemView.findViewById(R.id.content);
        imagesHint = itemView.findViewById(R.id.images_hint);
        ups = itemView.findViewById(R.id.ups);
        downs = itemView.findViewById(R.id.downs);
        upIcon = itemView.findViewById(R.id.up_icon);
        downIcon = itemView.findViewById(R.id.down_icon);
        upBox = itemView.findViewById(R.id.up_box);
        downBox = itemView.findViewById(R.id.down_box);
    }

    public final TextView type;
    public final TextView merchant;
    public final TextView time;
    public final TextView content;
    public final TextView imagesHint;
    public final TextView ups;
    public final TextView downs;
    public final ImageView upIcon;
    public final ImageView downIcon;
    public final View upBox;
    public final View downBox;
}

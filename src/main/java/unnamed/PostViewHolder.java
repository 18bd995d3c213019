/*
 * Looks up the text fields and the two vote boxes of a post row once per row view. It keeps them
 * in final fields so binding code can set them without searching the view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;

/**
 * Holds the views of a post row.
 */
public final class PostViewHolder extends BaseViewHolder {
    public final TextView typeView;
    public final TextView merchantView;
    public final TextView timeView;
    public final TextView contentView;
    public final TextView imagesHintView;
    public final TextView upsView;
    public final TextView downsView;
    public final View upBox;
    public final View downBox;

    public PostViewHolder(View itemView) {
        super(itemView);
        // Each lookup searches itemView's hierarchy by id; an id missing from the inflated layout
        // leaves its field null.
        this.typeView = itemView.findViewById(R.id.type);
        this.merchantView = itemView.findViewById(R.id.merchant);
        this.timeView = itemView.findViewById(R.id.time);
        this.contentView = itemView.findViewById(R.id.content);
        this.imagesHintView = itemView.findViewById(R.id.images_hint);
        this.upsView = itemView.findViewById(R.id.ups);
        this.downsView = itemView.findViewById(R.id.downs);
        this.upBox = itemView.findViewById(R.id.up_box);
        this.downBox = itemView.findViewById(R.id.down_box);
    }
}

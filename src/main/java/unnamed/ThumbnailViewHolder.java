/*
 * Keeps the thumbnail image, remove button and loading view of one item, each found once by id in
 * the item view when the holder is created.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.galvoto.quanzi.R;

public final class ThumbnailViewHolder extends BaseViewHolder {
    public final View loadingView;
    public final ImageView removeButton;
    public final ImageView thumb;

    public ThumbnailViewHolder(View itemView) {
        super(itemView);
        this.thumb = itemView.findViewById( R.id.thumb);
        this.removeButton = itemView.findViewById( R.id.remove);
        this.loadingView = itemView.findViewById( R.id.loading);
    }
}

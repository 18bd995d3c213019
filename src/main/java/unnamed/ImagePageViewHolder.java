package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.ZoomImageView;

/**
 * One page of the image viewer. The page layout (item_image_page) is the zoomable image view
 * itself.
 */
public final class ImagePageViewHolder extends BaseViewHolder {
    public final ZoomImageView zoomView;

    public ImagePageViewHolder(View view) {
        super(view);
        this.zoomView = (ZoomImageView) view;
    }
}

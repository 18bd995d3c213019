package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;

/** A sticker cell built in code: a frame holding the sticker image. */
public final class StickerViewHolder extends BaseViewHolder {
    public final ImageView imageView;

    public StickerViewHolder(FrameLayout frame, ImageView imageView) {
        super(frame);
        this.imageView = imageView;
    }
}

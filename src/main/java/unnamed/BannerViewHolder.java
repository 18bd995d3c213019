package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.galvoto.quanzi.R;

/**
 * One banner page: the image and, where the layout has it, the "ad" badge.
 */
public final class BannerViewHolder extends BaseViewHolder {
    public final ImageView image;
    public final View badge;

    public BannerViewHolder(View view) {
        super(view);
        this.image = (ImageView) view.findViewById(R.id.image);
        this.badge = view.findViewById(R.id.badge);
    }
}

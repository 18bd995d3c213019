/*
 * Binds the banner items held by a BannerStrip into RecyclerView rows. Both the item count and
 * each row's data are read straight from the strip's items list, so the list and the adapter must
 * stay in step. Each bound row gets its image loaded, an accessibility label, an ad badge shown
 * only for ad items, and a click listener. Ad items also record an impression.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Misc;
import com.galvoto.quanzi.ui.BannerStrip;

public final class BannerStripAdapter extends RecyclerAdapter {
    public final BannerStrip strip;

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        BannerViewHolder viewHolder = (BannerViewHolder) holder;
        final Misc.Banner item = (Misc.Banner) this.strip.items.get(position);
        ImageLoader.display(viewHolder.image, item.imageUrl);
        ImageView iv = viewHolder.image;
        // The content description falls back to this fixed label when the banner's title is empty.
        String str = "横幅";
        if (!item.title.isEmpty()) {
            str = item.title;
        }
        iv.setContentDescription(str);
        // The badge view may be absent from the row, and then only the other bindings apply.
        if (viewHolder.badge != null) {
            viewHolder.badge.setVisibility(item.isAd ? View.VISIBLE : View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new ClickActionListener(this,item,(byte)4));
        if (item.isAd) {
            // Impressions are recorded on every bind, so a row that scrolls back into view reports
            // again.
            AdTracker.trackImpression(this.strip.getContext(), item.id, item.adPositionCode);
        }
    }

    @Override
    public final int getItemCount() {
        return this.strip.items.size();
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(ViewUtils.inflateLayout(parent, R.layout.item_banner, parent, false));
    }

    public BannerStripAdapter(BannerStrip strip) {
        this.strip = strip;
    }
}

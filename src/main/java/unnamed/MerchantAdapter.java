/*
 * Shows merchant rows in a RecyclerView from the public items list, which callers fill with
 * RadarPost.Merchant objects. Each bind fills a ShopItemViewHolder with the category badge, name,
 * score, a star string, the review count and a price note. Each row also gets a kind-13 click
 * listener that carries this adapter and that row's merchant.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.RadarPost;

import java.util.ArrayList;

public final class MerchantAdapter extends RecyclerAdapter {

    public final RadarHomeListener listener;
    public final ArrayList items = new ArrayList<>();

    public MerchantAdapter(RadarHomeListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopItemViewHolder(ViewUtils.inflateLayout(parent, R.layout.item_radar_merchant, parent, false));
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        ShopItemViewHolder vh = (ShopItemViewHolder) holder;
        RadarPost.Merchant merchant = (RadarPost.Merchant) items.get(position);
        View v = vh.itemView;
        Context ctx = v.getContext();

        vh.categoryView.setText(merchant.categoryText());
        // The "gas" category uses the indigo tone and any other category uses teal; the same
        // resource colours both the text and the rounded badge background.
        int res = "gas".equals(merchant.category) ? R.color.tone_indigo : R.color.tone_teal;
        int color = AvatarLoader.getThemeColor(ctx, res);
        vh.categoryView.setTextColor(color);
        vh.categoryView.setBackground(AvatarLoader.createRoundedBackground(ctx, res, 8f));

        vh.nameView.setText(merchant.merchantName);
        vh.scoreView.setText(merchant.scoreText());
        // Five-star row: filled stars for the rounded score, clamped to 0..5
        int filled = Math.max(0, Math.min(5, (int) Math.round(merchant.avgScore)));
        // For example, an average of 3.6 rounds to 4 and gives "★★★★☆".
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < 5; index++) {
            builder.append(index < filled ? '★' : '☆');
        }
        vh.starsView.setText(builder.toString());
        // The count text stays blank when postCount is zero or negative.
        vh.countView.setText(merchant.postCount > 0 ? merchant.postCount + " 条评价" : "");
        vh.priceNoteView.setText(merchant.latestPriceNote);

        v.setOnClickListener(new ActionClickListener(this, merchant, (byte) 13));
    }
}

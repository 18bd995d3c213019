/*
 * Shows a merchant summary card followed by the merchant's reviews. It reads the activity's
 * merchant and items fields directly instead of keeping a copy, so refresh must be called after
 * either changes. Whether a header exists is rechecked on every call from whether merchant is
 * null, so the row count, view types and review positions all shift by one once the merchant
 * loads. Both row kinds use the same Row card, filled differently.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.RadarPost;
import com.galvoto.quanzi.ui.RadarMerchantActivity;

/**
 * Merchant detail list: row 0 sums up the merchant (once it has loaded), the rows after it are
 * the merchant's reviews from context.items. A review row opens its detail.
 */
public final class RadarMerchantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_POST = 1;

    public final RadarMerchantActivity context;

    public RadarMerchantAdapter(RadarMerchantActivity context) {
        this.context = context;
    }

    /** Redraws every row after the merchant or its reviews changed. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    public final boolean hasHeader() {
        // Every count, type and position check depends on this test, so they stay consistent as
        // long as merchant does not change between a refresh and the binds that follow.
        return context.merchant != null;
    }

    @Override
    public int getItemCount() {
        // With 5 reviews and the merchant loaded there are 6 rows; before the merchant loads there
        // are 5.
        return context.items.size() + (hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasHeader() && position == 0 ? TYPE_HEADER : TYPE_POST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both kinds share one holder class, so a recycled card can switch between header and
        // review. Each bind therefore sets text, colour, visibility and the click listener.
        return new Row(parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row row = (Row) holder;
        Context ctx = row.itemView.getContext();
        if (getItemViewType(position) == TYPE_HEADER) {
            RadarPost.Merchant merchant = context.merchant;
            row.titleView.setText(merchant.merchantName);
            row.lineView.setText(merchant.categoryText() + " · 均分 " + merchant.scoreText()
                    + (merchant.postCount > 0 ? " · " + merchant.postCount + " 条评价" : ""));
            row.lineView.setTextColor(ctx.getResources().getColor(R.color.brand));
            boolean hasNote = !merchant.latestPriceNote.isEmpty();
            row.bodyView.setVisibility(hasNote ? View.VISIBLE : View.GONE);
            row.bodyView.setText(hasNote ? "最新价格：" + merchant.latestPriceNote : "");
            // Clears any review listener left on a reused card, so tapping the summary opens
            // nothing.
            row.itemView.setOnClickListener(null);
            return;
        }
        // The header takes position 0, so with a merchant, position 3 shows items.get(2).
        RadarPost post = (RadarPost) context.items.get(hasHeader() ? position - 1 : position);
        String who = post.userName.isEmpty() ? "匿名用户" : post.userName;
        row.titleView.setText(post.stars() + "  " + who);
        // The meta line starts with the date, then adds the price note and the image count only
        // when present, joined by " · ". For example, a post with no note and 2 images reads date
        // · 2 张图.
        StringBuilder line = new StringBuilder(DateFormatter.format(post.createdAt));
        if (!post.priceNote.isEmpty()) line.append(" · ").append(post.priceNote);
        if (!post.images.isEmpty()) line.append(" · ").append(post.images.size()).append(" 张图");
        row.lineView.setText(line.toString());
        row.lineView.setTextColor(ctx.getResources().getColor(R.color.text_secondary));
        row.bodyView.setVisibility(post.content.isEmpty() ? View.GONE : View.VISIBLE);
        row.bodyView.setText(post.content);
        // The listener captures the post bound now, so a recycled card opens the review it
        // currently shows.
        row.itemView.setOnClickListener(new ActionClickListener(this, post, (byte) 14));
    }

    /** One card: a bold title line, a meta line and a body. */
    public static final class Row extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView lineView;
        public final TextView bodyView;

        /**
         * The card is built in code: 12 dp padding on every side, side margins of 12 dp and a top
         * margin of 8 dp. Its children are added as title, meta line and body. The meta line's
         * colour is left to binding because it differs between header and review.
         */
        public Row(Context ctx) {
            super(new LinearLayout(ctx));
            float density = ctx.getResources().getDisplayMetrics().density;
            int pad = Math.round(12 * density);
            LinearLayout card = (LinearLayout) itemView;
            card.setOrientation(LinearLayout.VERTICAL);
            card.setPadding(pad, pad, pad, pad);
            card.setBackgroundResource(R.drawable.bg_glass_card);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, Math.round(8 * density), pad, 0);
            card.setLayoutParams(lp);
            titleView = new TextView(ctx);
            // setTextSize with a plain float uses sp units.
            titleView.setTextSize(15);
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setTextColor(ctx.getResources().getColor(R.color.text_primary));
            card.addView(titleView);
            lineView = new TextView(ctx);
            lineView.setTextSize(12);
            lineView.setPadding(0, Math.round(3 * density), 0, 0);
            card.addView(lineView);
            bodyView = new TextView(ctx);
            bodyView.setTextSize(14);
            bodyView.setTextColor(ctx.getResources().getColor(R.color.text_body));
            bodyView.setPadding(0, Math.round(6 * density), 0, 0);
            card.addView(bodyView);
        }
    }
}

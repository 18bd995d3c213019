/*
 * Binds RecyclerView rows in two modes, switched by whether headerCard is null: a list of merchant
 * cards, or one merchant card at position 0 followed by posts. getItemCount, getItemViewType and
 * onBindViewHolder all branch on headerCard, so it must be set or cleared together with the lists
 * before the adapter refreshes. onCreateViewHolder builds a post holder for type 1 and a merchant
 * holder for any other type. Binding then picks its path by the holder's class, not by the view
 * type.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Rb;
import com.galvoto.quanzi.ui.RbMerchantsActivity;

import java.util.ArrayList;

/**
 * Adapter for RbMerchantsActivity.
 * Without a header card it lists merchant cards; with a header card it shows that
 * card followed by its posts.
 * View types: 0 merchant card, 1 post, 2 header card.
 * Merchant cards in the list and posts are clickable; the header card is not.
 */
public final class RbMerchantsAdapter extends RecyclerAdapter {

    public final RbMerchantsActivity activity;
    public final CardClickListener merchantClickListener;
    public final CardClickListener postClickListener;
    public final java.util.ArrayList<Rb.Card> merchantCards = new java.util.ArrayList<>();
    public final java.util.ArrayList<Rb> posts = new java.util.ArrayList<>();
    /**
     * A non-null value switches the adapter into detail mode: merchantCards is ignored and post
     * rows are shifted down by one.
     */
    public Rb.Card headerCard;

    public RbMerchantsAdapter(RbMerchantsActivity activity,
                       CardClickListener a, CardClickListener b) {
        this.activity = activity;
        this.merchantClickListener = a;
        this.postClickListener = b;
    }

    @Override
    public int getItemCount() {
        if (headerCard != null) {
            // One header row plus every post, e.g. 3 posts give 4 rows; in list mode posts are not
            // counted at all.
            return 1 + posts.size();
        } else {
            return merchantCards.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerCard != null) {
            return position == 0 ? 2 : 1;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 0 and 2 share the merchant layout; the header differs only in how it is bound (no
        // click listener).
        return viewType == 1
                ? new PostViewHolder(inflater.inflate(R.layout.item_rb,
                parent, false))
                : new MerchantViewHolder(inflater.inflate(
                R.layout.item_rb_merchant, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ArrayList<Rb> ms = this.posts;
        ArrayList<Rb.Card> mc = this.merchantCards;
        Context ctx = holder.itemView.getContext();
        if (holder instanceof MerchantViewHolder) {
            MerchantViewHolder vh = (MerchantViewHolder) holder;
            TextView badge = vh.badgeView;
            android.view.View barDown = vh.barDown;
            android.view.View barUp = vh.barUp;
            TextView score = vh.scoreView;
            TextView meta = vh.metaView;


            // In detail mode every merchant holder shows headerCard whatever its position, which
            // is only ever 0 there.
            Rb.Card item = this.headerCard != null ? this.headerCard
                    : mc.get(position);
            String typeText = item.cardTypeText();
            if (typeText.isEmpty()) {
                badge.setVisibility(android.view.View.GONE);
            } else {
                // Warning cards get the pink tone and others amber; the same colour resource feeds
                // both the text colour and the badge's rounded background.
                int color = item.warning() ? R.color.tone_pink : R.color.tone_amber;
                badge.setVisibility(android.view.View.VISIBLE);
                badge.setText(typeText);
                badge.setTextColor(AvatarLoader.resolveColor(ctx, color));
                GradientDrawable bg = new GradientDrawable();
                // An 8dp corner radius converted to pixels with the screen density, e.g. density
                // 2.75 gives round(22.0) = 22 px.
                bg.setCornerRadius(Math.round(8.0F * activity.getResources().getDisplayMetrics().density));
                bg.setColor(AvatarLoader.resolveBackgroundColor(ctx, color));
                badge.setBackground(bg);
            }


            vh.nameView.setText(item.merchantName);
            score.setText(item.scoreText());
            // Zero and positive scores use the accent colour, and negative ones use like_on.
            score.setTextColor(ctx.getResources().getColor(
                    item.score >= 0 ? R.color.accent : R.color.like_on));
            StringBuilder b = new StringBuilder();
            b.append("赞 ").append(item.upCount).append(" · 踩 ")
                    .append(item.downCount);
            // Red and black list counts replace the total post count when either is positive, e.g.
            // 2 red and 0 black show both counts, while 0 and 0 fall back to postCount.
            if (item.redCount > 0 || item.blackCount > 0) {
                b.append(" · 红榜 ").append(item.redCount).append(" 条 / 黑榜 ")
                        .append(item.blackCount).append(" 条");
            } else {
                b.append(" · 共 ").append(item.postCount).append(" 条");
            }
            meta.setText(b.toString());


            android.view.View barBox = vh.barBox;
            // The two bar parts share space by layout weight, e.g. 3 up and 1 down give a 3:1
            // split; with no votes the bar is hidden rather than given two zero weights.
            int total = item.upCount + item.downCount;
            if (total <= 0) {
                barBox.setVisibility(android.view.View.GONE);
            } else {
                barBox.setVisibility(android.view.View.VISIBLE);
                ((LinearLayout.LayoutParams) barUp.getLayoutParams()).weight =
                        item.upCount;
                ((LinearLayout.LayoutParams) barDown.getLayoutParams()).weight =
                        item.downCount;
                // Changing weight on existing LayoutParams does not relayout by itself, so each
                // part requests one.
                barUp.requestLayout();
                barDown.requestLayout();
            }


            Rb.Card finalItem = item;
            android.view.View itemV = vh.itemView;
            // Recycled holders keep their old listener, so the header row must clear it
            // explicitly.
            if (this.headerCard == null) {
                itemV.setOnClickListener(
                        new ActionClickListener(this, finalItem, (byte) 18));
            } else {
                itemV.setOnClickListener(null);
            }
        } else {
            PostViewHolder vh = (PostViewHolder) holder;


            Rb p;
            android.view.View itemV = vh.itemView;
            // Row 0 is the header, so post rows map to index position - 1, e.g. row 1 shows
            // posts[0].
            if (this.headerCard != null) {
                p = ms.get(position - 1);
            } else {
                p = ms.get(position);
            }
            final boolean black = p.isBlack();
            final int c = black ? R.color.tone_pink : R.color.text_secondary;


            TextView typeView = vh.typeView;
            vh.merchantView.setText(p.merchantName);
            vh.timeView.setText(DateFormatter.format(p.createdAt));
            vh.contentView.setText(p.content);
            int n = p.images.size();
            // The hint is empty without images, otherwise the count followed by a suffix, e.g. 3
            // images give "3 张图".
            vh.imagesHintView.setText(n > 0 ? n + " 张图" : "");
            vh.upsView.setText(String.valueOf(p.upCount));
            vh.downsView.setText(String.valueOf(p.downCount));
            // Posts whose status is anything but "normal" are drawn at half opacity.
            itemV.setAlpha("normal".equals(p.status) ? 1.0f : 0.5f);
            typeView.setText(p.typeText());
            typeView.setTextColor(AvatarLoader.resolveColor(ctx, c));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(Math.round(8.0F * activity.getResources().getDisplayMetrics().density));
            bg.setColor(AvatarLoader.resolveBackgroundColor(ctx, c));
            typeView.setBackground(bg);
            itemV.setOnClickListener(new ActionClickListener(this, p, (byte) 19));


            // Vote boxes are hidden on every post row here, whatever the counts.
            vh.upBox.setVisibility(View.GONE);
            vh.downBox.setVisibility(View.GONE);
        }
    }
}

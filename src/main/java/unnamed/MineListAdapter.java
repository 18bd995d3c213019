/*
 * One adapter serves two lists, chosen by the kind byte set in the constructor. Kind 0 shows
 * RequestConfig entries for a MineListActivity, and kind 1 shows Product cards for a
 * ProductCallback. setItems replaces the items list and redraws it. onCreateViewHolder and
 * onBindViewHolder both switch on kind, so the list contents must match the constructor used or
 * the casts fail. The editable flag toggles the delete button and long-press in kind 0, and
 * changes which status text kind 1 shows. Click listeners receive this adapter, the item and a
 * byte code.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.ui.MineListActivity;

import java.util.ArrayList;
import java.util.List;

public final class MineListAdapter extends RecyclerAdapter {
    public final byte kind;
    /**
     * Holds either the MineListActivity or the ProductCallback, depending on the constructor used.
     */
    public final Object owner;
    public final ArrayList items;
    /**
     * Not final, so it can change after construction. The product constructor leaves it false.
     */
    public boolean editable;

    public MineListAdapter(MineListActivity owner, boolean editable) {
        super();
        this.kind = 0;
        this.items = new ArrayList();
        this.owner = owner;
        this.editable = editable;
    }

    public MineListAdapter(ProductCallback callback) {
        super();
        this.kind = 1;
        this.items = new ArrayList();
        this.owner = callback;
    }

    @Override
    public final int getItemCount() {
        switch (kind) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int pos) {
        switch (kind) {
            case 0:
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                boolean editable = this.editable;
                RequestConfig item = (RequestConfig) items.get(pos);
                TextView titleText = holder.titleText;
                View view = holder.itemView;
                ImageView deleteBtn = holder.deleteButton;
                ImageView thumbImage = holder.thumbImage;
                titleText.setText(item.path);
                holder.descText.setText(item.query);
                // A thumbnail with 10-unit rounded corners is shown only when body is non-empty;
                // otherwise the image view is removed from layout.
                if (item.body != null && !item.body.isEmpty()) {
                    thumbImage.setVisibility(View.VISIBLE);
                    ImageLoader.displayRounded(thumbImage, item.body, 10);
                } else {
                    thumbImage.setVisibility(View.GONE);
                }
                if (editable) {
                    deleteBtn.setVisibility(View.VISIBLE);
                    // Byte 0 is the delete action and byte 1, below, is the row tap.
                    deleteBtn.setOnClickListener(new MineListItemClickListener(this, item, (byte) 0));
                } else {
                    deleteBtn.setVisibility(View.GONE);
                    deleteBtn.setOnClickListener(null);
                }
                view.setOnClickListener(new MineListItemClickListener(this, item, (byte) 1));
                // Long-press is offered only when the list is not editable. In edit mode it is
                // cleared so a recycled row does not keep an old listener.
                if (!editable) {
                    view.setOnLongClickListener(new ItemLongClickListener(this, item, (byte) 8));
                } else {
                    view.setOnLongClickListener(null);
                }
                break;
            default:
                ProductViewHolder holder2 = (ProductViewHolder) viewHolder;
                Product item2 = (Product) items.get(pos);
                TextView titleText2 = holder2.titleText;
                View view2 = holder2.itemView;
                TextView statusView = holder2.statusView;
                TextView categoryText = holder2.categoryText;
                TextView conditionText = holder2.conditionText;
                TextView originalPriceText = holder2.originalPriceText;
                titleText2.setText(item2.title);
                String imageUrl;
                if (item2.images != null && !item2.images.isEmpty()) {
                    imageUrl = (String) item2.images.get(0);
                } else {
                    imageUrl = "";
                }
                // An empty URL clears the drawable so a recycled row does not keep showing the
                // previous product's image.
                if (imageUrl.isEmpty()) {
                    holder2.thumbImage.setImageDrawable(null);
                } else {
                    ImageLoader.displayRounded(holder2.thumbImage, imageUrl, 10);
                }
                String condition;
                // The condition text is shown when the product is not dimmed and either the list
                // is read-only or the product is on sale; otherwise the status text is shown. For
                // example, an editable list showing a product that is neither dimmed nor on sale
                // shows its status.
                if (!item2.shouldDim() && (!this.editable || item2.onSale())) {
                    condition = item2.conditionText();
                } else {
                    condition = item2.statusText();
                }
                conditionText.setText(condition);
                conditionText.setVisibility(condition.isEmpty() ? View.GONE : View.VISIBLE);
                categoryText.setText(item2.category);
                categoryText.setVisibility(item2.category.isEmpty() ? View.GONE : View.VISIBLE);
                holder2.priceText.setText(item2.priceText());
                // The original price is shown only when it is positive and higher than the current
                // price. Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG, which crosses the price out.
                if (item2.originalPrice > 0.0d && item2.originalPrice > item2.price) {
                    originalPriceText.setText(Product.priceTextOf(item2.originalPrice));
                    originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | 16);
                    originalPriceText.setVisibility(View.VISIBLE);
                } else {
                    originalPriceText.setVisibility(View.GONE);
                }
                // The status badge appears only for products that are not on sale.
                if (item2.onSale()) {
                    statusView.setVisibility(View.GONE);
                } else {
                    statusView.setText(item2.statusText());
                    statusView.setVisibility(View.VISIBLE);
                }
                StringBuilder sb = new StringBuilder();
                // A rejected product with a reason shows only the rejection-reason label and
                // reason. Any other product joins seller name, view count ("N 浏览", views) and time
                // with " · " placed only between non-empty parts. For example, seller "A", 0 views
                // and time "t" give "A · t".
                if ("rejected".equals(item2.status)
                        && item2.rejectReason != null
                        && !item2.rejectReason.isEmpty()) {
                    sb.append("\u9a73\u56de\u539f\u56e0\uff1a").append(item2.rejectReason);
                } else {
                    if (!item2.sellerName.isEmpty()) {
                        sb.append(item2.sellerName);
                    }
                    if (item2.viewCount > 0) {
                        if (sb.length() > 0) sb.append(" \u00b7 ");
                        sb.append(item2.viewCount).append(" \u6d4f\u89c8");
                    }
                    String timeText;
                    // Closed products show their sold time in place of the posting time.
                    if (item2.closed()) timeText = item2.soldText();
                    else timeText = item2.timeText();
                    if (!timeText.isEmpty()) {
                        if (sb.length() > 0) sb.append(" \u00b7 ");
                        sb.append(timeText);
                    }
                }
                holder2.metaText.setText(sb.toString());
                // Dimmed products are drawn at 55% opacity, and others fully opaque.
                view2.setAlpha(item2.shouldDim() ? 0.55F : 1.0F);
                // Byte 10 selects the product-open action in ActionClickListener.
                view2.setOnClickListener(new ActionClickListener(this, item2, (byte) 10));
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (kind) {
            case 0:
                return new ItemViewHolder(ViewUtils.inflateLayout(parent, R.layout.item_mine_entry, parent, false));
            default:
                return new ProductViewHolder(ViewUtils.inflateLayout(parent, R.layout.item_product, parent, false));
        }
    }

    public void removeItem(RequestConfig entry) {
        for (int i = 0; i < items.size(); i++) {
            // Entries are matched by equal timeout values. Only the first match is removed, and
            // only its position is notified so the removal can animate.
            if (((RequestConfig) items.get(i)).timeout == entry.timeout) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public final void setItems(List items) {
        switch (kind) {
            case 0:
                this.items.clear();
                // A null list just empties the adapter.
                if (items != null) this.items.addAll(items);
                notifyDataSetChanged();
                break;
            default:
                this.items.clear();
                if (items != null) this.items.addAll(items);
                notifyDataSetChanged();
        }
    }
}

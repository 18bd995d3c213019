/*
 * Feeds a shop detail list. Position 0 is a header showing the shop held by the activity, and
 * later rows show products, or a single empty-message row when there are none. getItemCount,
 * getItemViewType and onCreateViewHolder agree on three view types: 0 header, 1 product, 2 empty.
 * onBindViewHolder fills each row by its holder class. The header reads its shop, owner status and
 * product count from the ShopDetailActivity reached through productActions, so that activity's
 * state must be set before binding.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.model.Shop;
import com.galvoto.quanzi.ui.ShopDetailActivity;

import java.util.ArrayList;
import java.util.List;

public final class ShopPageAdapter extends RecyclerAdapter {
    /**
     * When non-null, product rows get a long-click listener on bind; rows already bound keep their
     * old listener until they are rebound.
     */
    public ShopDetailCallback longClickListener;
    public final ShopDetailCallback productActions;
    /**
     * Products in display order; row i shows element i - 1 because row 0 is the header.
     */
    public final ArrayList products = new ArrayList();
    /**
     * Text of the empty row, shown only while products is empty.
     */
    public String emptyText = "店里还没有商品";
    public final ShopDetailCallback shopActions;

    public ShopPageAdapter(ShopDetailCallback shopCallback, ShopDetailCallback productCallback) {
        this.shopActions = shopCallback;
        this.productActions = productCallback;
    }

    @Override
    public final int getItemCount() {
        // One header row plus either every product or a single empty row: 3 products give 4 rows,
        // none gives 2.
        return (this.products.isEmpty() ? 1 : this.products.size()) + 1;
    }

    @Override
    public final int getItemViewType(int i) {
        if (i == 0) {
            return 0;
        }
        // With no products the only row after the header is the empty row, type 2; otherwise each
        // later row is a product, type 1.
        return this.products.isEmpty() ? 2 : 1;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Any type other than 0 and 2 inflates a product row.
        if (i == 0) {
            return new ShopHeaderHolder(from.inflate(R.layout.view_shop_header, viewGroup, false));
        }
        // The empty row is built in code. dp values scale by density: at density 3, spacing is
        // 12px and padding 96px.
        if (i == 2) {
            TextView textView = new TextView(viewGroup.getContext());
            textView.setTextSize(14.0f);
            textView.setGravity(Gravity.CENTER);
            textView.setLineSpacing((float) Math.round(viewGroup.getResources().getDisplayMetrics().density * 4.0f), 1.0f);
            textView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.text_hint));
            int round = Math.round(viewGroup.getResources().getDisplayMetrics().density * 32.0f);
            textView.setPadding(round, round, round, round);
            return new EmptyHolder(textView);
        }
        return new ProductHolder(from.inflate(R.layout.item_shop_product, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        String descriptionText;
        if (baseViewHolder instanceof ShopHeaderHolder) {
            View view = baseViewHolder.itemView;
            // The header takes all its data from the activity behind productActions, not from this
            // adapter's fields.
            ShopDetailActivity shopDetailActivity = this.productActions.activity;
            if (view == null) {
                return;
            }
            TextView nameView = (TextView) view.findViewById(R.id.name);
            TextView metaView = (TextView) view.findViewById(R.id.meta);
            TextView descriptionView = (TextView) view.findViewById(R.id.description);
            TextView announcementView = (TextView) view.findViewById(R.id.announcement);
            TextView sectionTitleView = (TextView) view.findViewById(R.id.section_title);
            TextView followButton = (TextView) view.findViewById(R.id.btn_follow);
            View editButton = view.findViewById(R.id.btn_edit);
            ImageView logoView = (ImageView) view.findViewById(R.id.logo);
            // Each view is looked up by id and skipped when absent, so the header layout may leave
            // any of them out.
            if (sectionTitleView != null) {
                // The count comes from the activity's productAdapter; a null adapter counts as 0
                // and shows the title without a number, while 5 products shows it with 5.
                ShopPageAdapter adapter = shopDetailActivity.productAdapter;
                int size = adapter == null ? 0 : adapter.products.size();
                sectionTitleView.setText(size > 0 ? ViewUtils.concatWithInt(size, "在售商品 · ", " 件") : "在售商品");
            }
            Shop shop = shopDetailActivity.shop;
            // With no shop loaded, only the section title is set and the rest of the header stays
            // as inflated.
            if (shop != null) {
                if (nameView != null) {
                    nameView.setText(shop.name);
                }
                if (metaView != null) {
                    // Meta line order: type text, category if non-empty, product count, follow
                    // count, then status text only when status is not active.
                    StringBuilder sb = new StringBuilder(shopDetailActivity.shop.typeText());
                    if (!shopDetailActivity.shop.category.isEmpty()) {
                        sb.append(" · ");
                        sb.append(shopDetailActivity.shop.category);
                    }
                    sb.append(" · ");
                    sb.append(shopDetailActivity.shop.productsCount);
                    sb.append(" 件商品 · ");
                    sb.append(shopDetailActivity.shop.followCount);
                    sb.append(" 关注");
                    if (!"active".equals(shopDetailActivity.shop.status)) {
                        sb.append(" · ");
                        sb.append(shopDetailActivity.shop.statusText());
                    }
                    metaView.setText(sb.toString());
                }
                if (logoView != null) {
                    // An empty logo shows a tinted placeholder icon padded by 17dp (51px at
                    // density 3); a real logo clears the tint and padding first, because the
                    // holder may still carry the placeholder state.
                    if (shopDetailActivity.shop.logo.isEmpty()) {
                        int round = Math.round(shopDetailActivity.getResources().getDisplayMetrics().density * 17.0f);
                        logoView.setPadding(round, round, round, round);
                        logoView.setImageTintList(ColorStateList.valueOf(shopDetailActivity.getResources().getColor(R.color.text_hint)));
                        logoView.setImageResource(R.drawable.ic_nav_board);
                    } else {
                        logoView.setImageTintList((ColorStateList) null);
                        logoView.setPadding(0, 0, 0, 0);
                        ImageLoader.displayRounded(logoView, shopDetailActivity.shop.logo, 14);
                    }
                }
                if (descriptionView != null) {
                    if (shopDetailActivity.shop.description.isEmpty()) {
                        descriptionText = "这家店还没写简介";
                    } else {
                        descriptionText = shopDetailActivity.shop.description;
                    }
                    descriptionView.setText(descriptionText);
                }
                if (announcementView != null) {
                    if (shopDetailActivity.shop.announcement.isEmpty()) {
                        // The announcement is hidden when empty.
                        announcementView.setVisibility(View.GONE);
                    } else {
                        announcementView.setVisibility(View.VISIBLE);
                        announcementView.setText("公告：" + shopDetailActivity.shop.announcement);
                    }
                }
                View contactRow = view.findViewById(R.id.contact_row);
                TextView contactView = (TextView) view.findViewById(R.id.contact);
                TextView phoneButton = (TextView) view.findViewById(R.id.btn_phone);
                if (contactRow != null && contactView != null) {
                    Shop contactShop = shopDetailActivity.shop;
                    if (contactShop != null) {
                        // The row hides only when the masked contact is empty and containsContact
                        // is false; an empty mask with a contact present still shows the
                        // hidden-contact label.
                        String maskContact = ContactUtils.maskContact(contactShop.contact);
                        Shop currentShop = shopDetailActivity.shop;
                        final boolean containsContact = ContactUtils.containsContact(currentShop.contact, currentShop.hasPhone, currentShop.hasWechat);
                        if (maskContact.isEmpty() && !containsContact) {
                            contactRow.setVisibility(View.GONE);
                        } else {
                            contactRow.setVisibility(View.VISIBLE);
                            contactView.setText(maskContact.isEmpty() ? "联系方式：已隐藏" : "联系方式：".concat(maskContact));
                            // The phone button is shown, and gets its click action, only when
                            // containsContact is true.
                            if (phoneButton != null) {
                                phoneButton.setVisibility(containsContact ? View.VISIBLE : View.GONE);
                                if (containsContact) {
                                    phoneButton.setOnClickListener(new ShopDetailClickAction(shopDetailActivity, (byte) 6));
                                    AnimationUtil.fadeIn(phoneButton);
                                }
                            }
                        }
                    }
                }
                // Owners see the edit button and no follow button; others see the follow button,
                // styled by followed state, and no edit button.
                boolean isOwner = shopDetailActivity.isOwner();
                if (followButton != null) {
                    followButton.setVisibility(isOwner ? View.GONE : View.VISIBLE);
                    if (!isOwner) {
                        followButton.setText(shopDetailActivity.shop.followed ? "已关注" : "关注店铺");
                        followButton.setBackgroundResource(shopDetailActivity.shop.followed ? R.drawable.bg_btn_white : R.drawable.bg_btn_brand);
                        followButton.setTextColor(shopDetailActivity.getResources().getColor(shopDetailActivity.shop.followed ? R.color.text_secondary : R.color.btn_primary_text));
                        followButton.setOnClickListener(new ActionClickListener(this.productActions.activity, followButton, (byte) 27));
                    }
                }
                if (editButton != null) {
                    editButton.setVisibility(isOwner ? View.VISIBLE : View.GONE);
                    if (isOwner) {
                        editButton.setOnClickListener(new ShopDetailClickAction(shopDetailActivity, (byte) 0));
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        String statusText = "";
        if (baseViewHolder instanceof EmptyHolder) {
            ((EmptyHolder) baseViewHolder).textView.setText(this.emptyText);
            return;
        }
        // Rows after the header are products; i - 1 skips the header.
        Product product = (Product) this.products.get(i - 1);
        ProductHolder productHolder = (ProductHolder) baseViewHolder;
        TextView titleView = productHolder.titleView;
        View itemView = productHolder.itemView;
        TextView originalPriceView = productHolder.originalPriceView;
        TextView statusView = productHolder.statusView;
        titleView.setText(product.title);
        List<String> list = product.images;
        String imageUrl = "";
        // The first image, if any, is the thumbnail; with none the image is cleared so a reused
        // holder does not keep an earlier picture.
        if (list != null && !list.isEmpty()) {
            imageUrl = product.images.get(0);
        }
        if (imageUrl.isEmpty()) {
            productHolder.imageView.setImageDrawable(null);
        } else {
            ImageLoader.display(productHolder.imageView, imageUrl);
        }
        productHolder.priceView.setText(product.priceText());
        double originalPrice = product.originalPrice;
        // The original price shows only when it is positive and above the current price: 99
        // against 79 shows it, 79 against 79 hides it.
        if (originalPrice > 0.0d && originalPrice > product.price) {
            originalPriceView.setText(Product.priceTextOf(originalPrice));
            // 16 is Paint.STRIKE_THRU_TEXT_FLAG, which draws the old price struck through.
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | 16);
            originalPriceView.setVisibility(View.VISIBLE);
        } else {
            originalPriceView.setVisibility(View.GONE);
        }
        // A dimmed product shows its status text; otherwise positive stock shows the remaining
        // count; in all other cases the text stays empty.
        if (product.shouldDim()) {
            statusText = product.statusText();
        } else if (product.stock > 0) {
            statusText = ViewUtils.appendIntAndString(new StringBuilder("剩 "), product.stock, " 件");
        }
        statusView.setText(statusText);
        // 8 is View.GONE and 0 is View.VISIBLE, so empty status text hides the view.
        statusView.setVisibility(statusText.isEmpty() ? 8 : 0);
        // Stock of 1 to 3 on a product that is not dimmed gets accent styling; every other case
        // resets to the chip style, which a reused holder needs.
        if (!product.shouldDim() && product.stock > 0 && product.stock <= 3) {
            statusView.setBackgroundResource(R.drawable.bg_action_pill_on);
            statusView.setTextColor(ResourceUtils.getColor(statusView.getContext(), R.color.accent));
        } else {
            statusView.setBackgroundResource(R.drawable.bg_chip_type);
            statusView.setTextColor(ResourceUtils.getColor(statusView.getContext(), R.color.accent_chip_text));
        }
        // Dimmed products draw at 55% opacity; others are reset to full opacity.
        itemView.setAlpha(product.shouldDim() ? 0.55f : 1.0f);
        itemView.setOnClickListener(new ActionClickListener(this, product, (byte) 29));
        // Clearing the long-click listener when none is set stops a reused holder from keeping one
        // from an earlier bind.
        if (this.longClickListener != null) {
            itemView.setOnLongClickListener(new ItemLongClickListener(this, product, (byte) 11));
        } else {
            itemView.setOnLongClickListener((View.OnLongClickListener) null);
        }
    }
}

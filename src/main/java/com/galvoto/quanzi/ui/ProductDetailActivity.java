/*
 * Shows one product chosen by id. onCreate checks the id, looks up every view, wires click
 * listeners and the comment panel, then calls loadProduct, which shows the loading state and sends
 * a GET whose callback is given this activity. bindProduct renders the product field into the
 * views and switches between owner and buyer controls; it returns at once while product is null,
 * so product must be set before it runs. showError replaces the content with a retry panel, and
 * onDestroy cancels the comment panel's pending task.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Product;

import java.util.List;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.AnimationUtil;
import unnamed.AvatarLoader;
import unnamed.CommentPanel;
import unnamed.ContactUtils;
import unnamed.DateFormatter;
import unnamed.ForegroundMonitor;
import unnamed.HttpClient;
import unnamed.ModelParserDispatch;
import unnamed.MultiModeResultContract;
import unnamed.ProductActionListener;
import unnamed.ProductDetailCallback;
import unnamed.ProductActionCallback;
import unnamed.ResourceUtils;
import unnamed.SessionManager;

public class ProductDetailActivity extends BaseActivity {
    /** Neutral values read by the dispatch classes; not used here. */
    public static final int DEFAULT_CODE = 0;

    public static final int DEFAULT_ID = 0;
    /** Neutral value read by the dispatch classes; not used here. */
    public static final int NO_VALUE = 0;
    /** Time of the last accepted like tap; taps within 450 ms of it are ignored. */
    public long lastLikeClickTime;
    /** The seller contact once revealed, shown again without a new request. */
    public String lastError;
    /** True while a direct-message check for this product is pending. */
    public boolean contactRequesting;

    /**
     * Above zero for the rest of the activity's life, because onCreate finishes the screen for a
     * missing, zero or negative id before anything else uses it. The request path "products/" +
     * productId relies on this.
     */
    public long productId;
    /**
     * Null until a load result is stored here. bindProduct does nothing and isOwnProduct returns
     * false while it is null.
     */
    public Product product;
    public long relatedId;

    public TextView titleView;
    public TextView priceView;
    public TextView originalPriceView;
    public TextView negoBadgeView;
    public TextView metaView;
    public TextView descriptionView;
    public TextView contactView;
    public TextView stats;
    public TextView phoneButton;
    public View contactRow;
    public TextView likeButton;
    public TextView favButton;
    public TextView messageButton;
    public TextView editButton;
    public TextView manageButton;
    public TextView reportButton;
    public TextView buyButton;
    public LinearLayout imageBox;
    public LinearLayout tagsBox;
    public View sellerBox;
    public View bottomBar;
    public ImageView sellerAvatarView;
    public TextView sellerNameView;

    public CommentPanel commentsController;
    public String pendingText;

    public View stateBox;
    public View stateProgress;
    public View stateTitleView;
    public View stateDescView;

    public View stateActionButton;
    public ScrollView scrollView;
    public boolean busy;

    /**
     * Initialized as a field, so registration happens before the activity starts, as
     * registerForActivityResult requires. The contract and the callback are both built with mode
     * byte 4.
     */
    public final ActivityResultLauncher loginLauncher =
            registerForActivityResult(new MultiModeResultContract((byte) 4), new ProductDetailCallback(this, (byte) 4));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // A missing extra yields 0L, which the check below treats like any other non-positive id.
        productId = getIntent().getLongExtra("product_id", 0L);
        if (productId <= 0) {
            // Returning straight after finish() skips the view lookups, the comment panel and
            // loadProduct, so no request is sent for an invalid id.
            finish();
            return;
        }

        this.titleView = (TextView) findViewById(R.id.title);
        this.priceView = (TextView) findViewById(R.id.price);
        this.originalPriceView = (TextView) findViewById(R.id.original_price);
        this.negoBadgeView = (TextView) findViewById(R.id.nego_badge);
        this.metaView = (TextView) findViewById(R.id.meta);
        this.descriptionView = (TextView) findViewById(R.id.description);
        this.contactView = (TextView) findViewById(R.id.contact);
        this.contactRow = findViewById(R.id.contact_row);
        this.phoneButton = (TextView) findViewById(R.id.btn_phone);

        this.stats = (TextView) findViewById(R.id.stats);
        this.likeButton = (TextView) findViewById(R.id.btn_like);
        this.favButton = (TextView) findViewById(R.id.btn_fav);
        this.messageButton = (TextView) findViewById(R.id.btn_dm);
        this.buyButton = (TextView) findViewById(R.id.btn_buy);
        this.editButton = (TextView) findViewById(R.id.btn_edit);
        this.manageButton = (TextView) findViewById(R.id.btn_manage);
        this.reportButton = (TextView) findViewById(R.id.btn_report);
        this.imageBox = (LinearLayout) findViewById(R.id.image_box);
        this.tagsBox = (LinearLayout) findViewById(R.id.tags_box);
        this.bottomBar = findViewById(R.id.bottom_bar);
        this.sellerBox = findViewById(R.id.seller_box);
        this.sellerAvatarView = (ImageView) findViewById(R.id.seller_avatar);
        this.sellerNameView = (TextView) findViewById(R.id.seller_name);

        // Each listener gets this activity plus its own byte code. Codes 2 and 3 are used later: 2
        // for the phone button in bindProduct and 3 for the retry button in showError.
        findViewById(R.id.btn_back).setOnClickListener(new ProductActionListener(this, (byte) 0));
        this.likeButton.setOnClickListener(new ProductActionListener(this, (byte) 1));
        this.favButton.setOnClickListener(new ProductActionListener(this, (byte) 4));
        this.messageButton.setOnClickListener(new ProductActionListener(this, (byte) 5));
        // Only the buy button is null-checked here, and bindProduct guards it the same way, so a
        // layout without btn_buy still works.
        if (this.buyButton != null)
            this.buyButton.setOnClickListener(new ProductActionListener(this, (byte) 6));
        this.editButton.setOnClickListener(new ProductActionListener(this, (byte) 7));
        this.manageButton.setOnClickListener(new ProductActionListener(this, (byte) 8));
        this.reportButton.setOnClickListener(new ProductActionListener(this, (byte) 9));
        this.sellerBox.setOnClickListener(new ProductActionListener(this, (byte) 10));

        // Comments are keyed by the kind "product" and this productId, so the panel does not
        // depend on the product load succeeding.
        this.commentsController =
                new CommentPanel(this, findViewById(R.id.comments_block), "product", productId, null);

        // These lookups must happen before loadProduct below, which shows the loading state
        // through these views.
        this.stateBox = findViewById(R.id.state_box);
        this.stateProgress = findViewById(R.id.state_progress);
        this.stateTitleView = findViewById(R.id.state_title);
        this.stateDescView = findViewById(R.id.state_desc);
        this.stateActionButton = findViewById(R.id.state_action);
        this.scrollView = (ScrollView) findViewById(R.id.scroll);

        loadProduct();
    }

    @Override
    public final void onDestroy() {
        // When onCreate returned early for a bad id, commentsController is still null and this
        // block is skipped. Otherwise the pending task is cancelled and cleared, and the monitor
        // released, before super.onDestroy.
        CommentPanel panel = this.commentsController;
        if (panel != null) {
            if (panel.task != null) {
                panel.task.cancel();
                panel.task = null;
            }
            ForegroundMonitor.release(panel.monitor);
        }
        super.onDestroy();
    }

    /**
     * Every call resets the state panel to the spinner alone. A previous error title, text or
     * retry button is hidden again, and the scroll content and bottom bar stay hidden until other
     * code shows them.
     */
    public final void loadProduct() {
        // A layout without state_box leaves every state view untouched; only the request is sent.
        if (this.stateBox != null) {
            this.stateBox.setVisibility(View.VISIBLE);
            this.stateProgress.setVisibility(View.VISIBLE);
            this.stateTitleView.setVisibility(View.GONE);
            this.stateDescView.setVisibility(View.GONE);
            this.stateActionButton.setVisibility(View.GONE);
            if (this.scrollView != null) this.scrollView.setVisibility(View.GONE);
            if (this.bottomBar != null) this.bottomBar.setVisibility(View.GONE);
        }
        // This requests GET products/{id}, for example "products/42"; the result goes to
        // ProductActionCallback (mode 0).
        ApiClient client = ApiClientFactory.create(this);
        ModelParserDispatch parser = new ModelParserDispatch((byte) 3);
        ProductActionCallback onResult = new ProductActionCallback(this, (byte) 0);
        ((HttpClient) client).request("GET", "products/" + this.productId, null, parser, onResult);
    }

    /**
     * Order matters near the end: the owner branch returns early. The like, favourite, message and
     * buy controls below are therefore refreshed only for other users' products.
     */
    public final void bindProduct() {
        Product data = this.product;
        if (data == null) return;
        DateFormatter.bindImages(this.imageBox, data.images);
        this.titleView.setText(data.title);
        this.priceView.setText(data.priceText());
        // A closed listing shows its price in the secondary text color instead of the brand color.
        this.priceView.setTextColor(ResourceUtils.getColor(this,
                data.closed() ? R.color.text_secondary : R.color.brand_dark));

        // The struck-through price shows only when the original price is positive and above the
        // current one. For example, original 100 and price 80 shows "100"; original 80 and price
        // 100, or original 0, hides it.
        if (data.originalPrice > 0 && data.originalPrice > data.price) {
            this.originalPriceView.setText(Product.priceTextOf(data.originalPrice));
            // The strike flag is ORed into the existing paint flags, so the flags already set are
            // kept.
            this.originalPriceView.setPaintFlags(
                    this.originalPriceView.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
            this.originalPriceView.setVisibility(View.VISIBLE);
        } else {
            this.originalPriceView.setVisibility(View.GONE);
        }
        // The negotiable badge appears only while the listing is negotiable and not closed.
        this.negoBadgeView.setVisibility(data.negotiable && !data.closed() ? View.VISIBLE : View.GONE);

        // Joins up to four parts with " · ", adding the separator only when text already precedes
        // it. The parts are: condition (only for non-shop items with a condition), category,
        // status text when not on sale, and board name. Example: a personal on-sale item with
        // condition "A", category "B" and no board gives "A · B".
        StringBuilder meta = new StringBuilder();
        if (data.shopId <= 0 && !data.conditionText().isEmpty()) meta.append(data.conditionText());
        if (!data.category.isEmpty()) {
            if (meta.length() > 0) meta.append(" · ");
            meta.append(data.category);
        }
        if (!data.onSale()) {
            if (meta.length() > 0) meta.append(" · ");
            meta.append(data.statusText());
        }
        if (!data.boardName.isEmpty()) {
            if (meta.length() > 0) meta.append(" · ");
            meta.append(data.boardName);
        }
        this.metaView.setText(meta.toString());
        // With all four parts empty, the meta line takes no space.
        this.metaView.setVisibility(meta.length() == 0 ? View.GONE : View.VISIBLE);
        this.descriptionView.setText(data.description.isEmpty() ? "卖家没写描述" : data.description);

        if (this.tagsBox != null) {
            // Chips are rebuilt from nothing on each bind, so binding the same product again does
            // not duplicate them.
            this.tagsBox.removeAllViews();

            // 交易方式逐个显示为标签
            List<String> methods = data.tradeMethods;
            // A null list adds nothing. Null or blank entries are skipped, and the others are
            // trimmed before becoming chips.
            if (methods != null) {
                for (String method : methods) {
                    if (method == null) continue;
                    String label = method.trim();
                    if (label.isEmpty()) continue;
                    addTagChip(label);
                }
            }

            // The stock chip needs a positive stock. The shop chip needs a positive shopId and a
            // non-empty shop name.
            if (data.stock > 0) {
                addTagChip("库存 " + data.stock + " 件");
            }

            if (data.shopId > 0 && !data.shopName.isEmpty()) {
                addTagChip("来自店铺「" + data.shopName + "」");
            }

            // tagsBox and its tags_scroll container are shown or hidden together, so a strip with
            // no chips takes no space.
            boolean any = this.tagsBox.getChildCount() != 0;

            this.tagsBox.setVisibility(any ? View.VISIBLE : View.GONE);
            View tagsScroll = findViewById(R.id.tags_scroll);
            if (tagsScroll != null) tagsScroll.setVisibility(any ? View.VISIBLE : View.GONE);
        }

        // The row is hidden only when the masked contact is empty and containsContact reports
        // nothing. Otherwise it shows the masked text, or a hidden-contact label when the masked
        // text is empty. The phone button appears, gets its listener (code 2) and pulses only when
        // a contact is available.
        if (this.contactRow != null && this.contactView != null && this.product != null) {
            String masked = ContactUtils.maskContact(this.product.contact);
            boolean available = ContactUtils.containsContact(this.product.contact,
                    this.product.hasPhone, this.product.hasWechat);
            if (masked.isEmpty() && !available) {
                this.contactRow.setVisibility(View.GONE);
            } else {
                this.contactRow.setVisibility(View.VISIBLE);
                this.contactView.setText(masked.isEmpty() ? "联系方式：已隐藏" : "联系方式：" + masked);
                if (this.phoneButton != null) {
                    this.phoneButton.setVisibility(available ? View.VISIBLE : View.GONE);
                    if (available) {
                        this.phoneButton.setOnClickListener(new ProductActionListener(this, (byte) 2));
                        AnimationUtil.pulse(this.phoneButton);
                    }
                }
            }
        }

        // A closed listing ends the stats line with its sold time instead of the normal time text,
        // after the view, want and comment counts.
        String timeText = data.closed() ? "售出于 " + data.soldText() : data.timeText();
        this.stats.setText(data.viewCount + " 浏览 · " + data.likeCount + " 想要 · "
                + data.commentCount + " 评论 · " + timeText);

        // For the user's own product, an empty seller name falls back to a "published by me"
        // label, and the seller box is hidden.
        boolean own = isOwnProduct();
        this.sellerNameView.setText(data.sellerName.isEmpty()
                ? (own ? "我发布的" : "卖家") : data.sellerName);
        AvatarLoader.load(this.sellerAvatarView, data.sellerAvatar);
        this.sellerBox.setVisibility(own ? View.GONE : View.VISIBLE);

        // Owner view: no bottom bar and no report button, edit always shown. Manage shows only
        // when the product is on sale or its status is "off_shelf".
        if (isOwnProduct()) {
            this.bottomBar.setVisibility(View.GONE);
            this.editButton.setVisibility(View.VISIBLE);
            this.manageButton.setVisibility(
                    this.product.onSale() || "off_shelf".equals(this.product.status)
                            ? View.VISIBLE : View.GONE);
            this.reportButton.setVisibility(View.GONE);
            return;
        } else {
            this.bottomBar.setVisibility(View.VISIBLE);
            this.editButton.setVisibility(View.GONE);
            this.manageButton.setVisibility(View.GONE);
            this.reportButton.setVisibility(View.VISIBLE);
        }

        // Label and color follow liked and favorited on every bind, so a refreshed product also
        // resets both buttons.
        this.likeButton.setText(data.liked ? "♥ 已想要" : "♡ 想要");
        this.likeButton.setTextColor(ResourceUtils.getColor(this,
                data.liked ? R.color.like_on : R.color.text_secondary));
        this.favButton.setText(data.favorited ? "已收藏" : "收藏");
        this.favButton.setTextColor(ResourceUtils.getColor(this,
                data.favorited ? R.color.brand : R.color.text_secondary));
        // A closed listing gets a white message button in secondary color, labelled sold when
        // status is "sold" and off-shelf for any other closed status.
        if (data.closed()) {
            this.messageButton.setBackgroundResource(R.drawable.bg_btn_white);
            this.messageButton.setTextColor(ResourceUtils.getColor(this, R.color.text_secondary));
            this.messageButton.setText("sold".equals(data.status) ? "已售出" : "已下架");
        } else {
            this.messageButton.setBackgroundResource(R.drawable.bg_btn_brand);
            this.messageButton.setTextColor(ResourceUtils.getColor(this, R.color.btn_primary_text));
            this.messageButton.setText("联系卖家");
        }

        // Buy appears only for shop items that are open, on sale and whose stock is not exactly 0.
        // Because showBuy requires an open listing, its message styling below never overrides the
        // closed styling above.
        boolean showBuy = this.buyButton != null && this.product.shopId > 0
                && !this.product.closed() && this.product.onSale() && this.product.stock != 0;
        if (this.buyButton != null) {
            this.buyButton.setVisibility(showBuy ? View.VISIBLE : View.GONE);
            // With buy shown, the message button becomes white and content-sized (width
            // WRAP_CONTENT, weight 0), leaving the rest of the bar to buy. Otherwise width 0 and
            // weight 1 let it fill the bar. The params change only when the parent is a
            // LinearLayout, and setLayoutParams is called again so the change is applied.
            if (showBuy) {
                this.messageButton.setBackgroundResource(R.drawable.bg_btn_white);
                this.messageButton.setTextColor(ResourceUtils.getColor(this, R.color.text_secondary));
                this.messageButton.setText("联系卖家");
                ViewGroup.LayoutParams raw = this.messageButton.getLayoutParams();
                if (raw instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) raw;
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.weight = 0;
                    this.messageButton.setLayoutParams(lp);
                }
            } else {
                ViewGroup.LayoutParams raw = this.messageButton.getLayoutParams();
                if (raw instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) raw;
                    lp.width = 0;
                    lp.weight = 1;
                    this.messageButton.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * A layout without state_box makes this do nothing. A null message becomes "" before setText,
     * and the description line shows only for a non-empty message. The retry button is wired with
     * code 3.
     */
    public final void showError(String title, String message) {
        if (this.stateBox != null) {
            this.stateBox.setVisibility(View.VISIBLE);
            this.stateProgress.setVisibility(View.GONE);
            ((TextView) this.stateTitleView).setText(title);
            this.stateTitleView.setVisibility(View.VISIBLE);
            ((TextView) this.stateDescView).setText(message == null ? "" : message);
            this.stateDescView.setVisibility(message == null || message.isEmpty()
                    ? View.GONE : View.VISIBLE);
            ((TextView) this.stateActionButton).setText("重试");
            this.stateActionButton.setVisibility(View.VISIBLE);
            this.stateActionButton.setOnClickListener(new ProductActionListener(this, (byte) 3));
            if (this.scrollView != null) this.scrollView.setVisibility(View.GONE);
            if (this.bottomBar != null) this.bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only called while tagsBox is non-null, as bindProduct checks. Every chip after the first
     * gets a 6dp start margin, so spacing appears only between chips.
     */
    public final void addTagChip(String text) {
        TextView chip = new TextView(this);
        chip.setText(text);
        chip.setTextSize(12);
        chip.setTextColor(ResourceUtils.getColor(this, R.color.text_secondary));
        chip.setBackgroundResource(R.drawable.bg_action_pill);
        chip.setPadding(dp(10), dp(5), dp(10), dp(5));
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (this.tagsBox.getChildCount() > 0) p.setMarginStart(dp(6));
        this.tagsBox.addView(chip, p);
    }

    /**
     * When no session is logged in, this opens LoginActivity with a plain startActivity, not
     * loginLauncher, and returns false so the caller can stop its action.
     */
    public final boolean ensureLoggedIn() {
        if (SessionManager.getInstance(this).isLoggedIn()) return true;
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    /**
     * A missing product or a sellerId of zero or below gives false, so it can never match a user
     * id of 0.
     */
    public final boolean isOwnProduct() {
        if (this.product == null || this.product.sellerId <= 0) return false;
        return this.product.sellerId == SessionManager.getInstance(this).getUserId();
    }

    /**
     * Rounds dp times the display density to whole pixels. For example, 10 dp at density 2.75 is
     * 27.5, which rounds to 28.
     */
    public final int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}

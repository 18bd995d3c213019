/*
 * Runs the points mall screen: a product list with pull-to-refresh, an optional row of category
 * tabs, a product detail sheet and the exchange request. PagedListLoader drives the list, using
 * MallActivityCallbacks as URL provider and state listener and MallLoadCallback as error handler.
 * onCreate sets up the loader, requests categories when the layout has a tab row, then calls
 * refresh. showProductDialog builds the sheet in code and hands the product to
 * ProductDialogListener. exchange posts the order with MallExchangeCallback as its callback.
 * onDestroy detaches the loader.
 */
package com.galvoto.quanzi.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Mall;

import org.json.JSONObject;

import unnamed.ApiClientFactory;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import unnamed.MallActivityCallbacks;
import unnamed.MallExchangeCallback;
import unnamed.MallLoadCallback;
import unnamed.MultiTypeAdapter;
import unnamed.PagedListLoader;
import unnamed.RequestDescriptor;
import unnamed.ResourceUtils;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;
import unnamed.YouthModeManager;
import unnamed.AppUpdateHelper;
import unnamed.MallClickListener;
import unnamed.CategoryTabClickListener;
import unnamed.ProductDialogListener;
import unnamed.ProductItemBinder;
import unnamed.CategoryListCallback;

public class MallActivity extends BaseActivity {

    public static final int DEFAULT_VALUE;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Null until onCreate finishes configuring it; refresh and onDestroy check for that.
     */
    public PagedListLoader listLoader;
    public MultiTypeAdapter adapter;
    public TextView emptyText;
    public HorizontalScrollView categoryScroll;
    public LinearLayout categoryRow;
    /**
     * Category currently drawn as selected; it starts at 0 and is compared with each tab's id when
     * the tab is built.
     */
    public long selectedCategoryId;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        ((TextView) findViewById(R.id.title)).setText("积分商城");
        TextView action = findViewById(R.id.action);
        action.setText("我的订单");
        action.setVisibility(android.view.View.VISIBLE);
        // The title-bar action opens the user's orders through MallClickListener.
        action.setOnClickListener(new MallClickListener(this, (byte) 0));
        swipeRefresh = findViewById(R.id.refresh);
        emptyText = findViewById(R.id.empty);
        ViewUtils2.setEmptyText(emptyText, "商城暂时没有上架商品");
        RecyclerView recycler = findViewById(R.id.recycler);
        adapter = new MultiTypeAdapter(new ProductItemBinder(), new MallActivityCallbacks(this));
        ViewUtils.setLinearLayoutManager(recycler, LinearLayoutManager.VERTICAL);
        recycler.setAdapter(adapter);
        ResourceUtils.configureRecycler(recycler, true, true);
        // Every callback is assigned and attachAdapter is called before the loader is stored in
        // listLoader. That way refresh() never reaches a half-configured loader.
        PagedListLoader loader = new PagedListLoader(this, recycler);
        loader.resetPageSize();
        loader.swipeRefresh = swipeRefresh;
        loader.urlProvider = new MallActivityCallbacks(this);
        loader.listener = new RequestDescriptor((byte) 10);
        loader.stateListener = new MallActivityCallbacks(this);
        loader.errorHandler = new MallLoadCallback(this);
        loader.attachAdapter();
        listLoader = loader;
        swipeRefresh.setColorSchemeResources(R.color.brand);
        swipeRefresh.setOnRefreshListener(new MallActivityCallbacks(this));
        findViewById(R.id.btn_back).setOnClickListener(new MallClickListener(this, (byte) 1));
        categoryScroll = findViewById(R.id.category_scroll);
        categoryRow = findViewById(R.id.category_row);
        // Categories are requested only when the layout has a tab row, because addCategoryTab adds
        // views to categoryRow without a null check.
        if (categoryRow != null) {
            ((HttpClient) ApiClientFactory.get(this)).request("GET", "points-mall/categories", null,
                    new RequestDescriptor((byte) 11), new CategoryListCallback(this));
        }
        // The first product page is loaded through the same path as pull-to-refresh.
        refresh();
    }

    /**
     * Each tab carries its category id as its tag. It is drawn as selected when that id equals
     * selectedCategoryId, which starts at 0.
     */
    public final void addCategoryTab(long categoryId, String name) {
        TextView tab = new TextView(this);
        tab.setText(name); tab.setTextSize(14f); tab.setGravity(Gravity.CENTER);
        tab.setPadding(dp(14), dp(7), dp(14), dp(7));
        tab.setTag(categoryId);
        boolean selected = (categoryId == selectedCategoryId);
        // A selected tab differs in three ways at once: background, brand text colour and bold
        // type.
        tab.setBackgroundResource(selected ? R.drawable.bg_type_on : R.drawable.bg_upload_slot);
        tab.setTextColor(ResourceUtils.getColor(this, selected ? R.color.brand : R.color.text_secondary));
        tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // The click listener gets the tab's own category id and this activity.
        tab.setOnClickListener(new CategoryTabClickListener((byte) 0, categoryId, this));
        // Only tabs after the first get an 8dp start margin, so the row does not start with a gap.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (categoryRow.getChildCount() > 0) lp.setMarginStart(dp(8));
        categoryRow.addView(tab, lp);
    }

    /**
     * Converts dp to pixels with rounding. For example, at density 2.75, dp(14) = round(38.5) = 39
     * px.
     */
    public final int dp(int value) { return Math.round(value * getResources().getDisplayMetrics().density); }

    /**
     * Does nothing if it is called before onCreate has stored the loader.
     */
    public final void refresh() { if (listLoader != null) listLoader.refresh(); }

    /**
     * Writes the value only into an empty field, so text the user already typed is never
     * overwritten. A null input, a null value or an empty value leaves the field untouched.
     */
    public static void fillIfEmpty(EditText input, String value) {
        if (input != null && value != null && !value.isEmpty() && (input.getText() == null || input.getText().length() <= 0)) {
            input.setText(value);
        }
    }

    public final void showProductDialog(final Mall.Product p) {
        // A null product shows no sheet.
        if (p == null) return;
        LinearLayout box = new LinearLayout(this); box.setOrientation(LinearLayout.VERTICAL);
        // The image and its placeholder background are added only when the product has a non-empty
        // image URL.
        if (p.imageUrl != null && !p.imageUrl.isEmpty()) {
            ImageView image = new ImageView(this); image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundResource(R.drawable.bg_img_ph);
            // The image spans the full width at a fixed height of 180dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dp(180)); lp.bottomMargin = dp(12);
            image.setLayoutParams(lp); ImageLoader.display(image, p.imageUrl); box.addView(image);
        }
        // Price line such as "500 积分" for a pointsPrice of 500.
        TextView price = new TextView(this); price.setText(p.pointsPrice + " 积分"); price.setTextSize(20f);
        price.setTypeface(null, Typeface.BOLD); price.setTextColor(ResourceUtils.getColor(this, R.color.tone_amber));
        box.addView(price);
        // Optional parts are joined with " · " only when non-empty. For example, stock text S, an
        // empty limit and category C give "S · C".
        StringBuilder info = new StringBuilder(p.stockText());
        if (!p.limitText().isEmpty()) info.append(" · ").append(p.limitText());
        if (!p.categoryName.isEmpty()) info.append(" · ").append(p.categoryName);
        TextView infoText = new TextView(this); infoText.setText(info.toString()); infoText.setTextSize(12f);
        infoText.setTextColor(ResourceUtils.getColor(this, R.color.text_secondary));
        LinearLayout.LayoutParams infoLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); infoLp.topMargin = dp(4);
        box.addView(infoText, infoLp);
        // The description is trimmed, and a whitespace-only description adds no view.
        if (p.description != null && !p.description.trim().isEmpty()) {
            TextView desc = new TextView(this); desc.setText(p.description.trim()); desc.setTextSize(14f);
            desc.setLineSpacing(dp(4), 1f); desc.setTextColor(ResourceUtils.getColor(this, R.color.text_body));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); lp.topMargin = dp(12); box.addView(desc, lp);
        }
        // A non-blank shipping note is shown trimmed, after the "发货说明：" prefix, in a padded box.
        if (p.shipNote != null && !p.shipNote.trim().isEmpty()) {
            TextView note = new TextView(this); note.setText("发货说明：" + p.shipNote.trim()); note.setTextSize(12f);
            note.setLineSpacing(dp(3), 1f); note.setTextColor(ResourceUtils.getColor(this, R.color.text_secondary));
            note.setBackgroundResource(R.drawable.bg_board_rules);
            int ph = dp(8); note.setPadding(ph, ph, ph, ph);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); lp.topMargin = dp(12); box.addView(note, lp);
        }
        // Exchangeability is read once and passed to the listener, so the button label and the
        // click handling agree. When exchange is blocked, the label is the block reason, or
        // "暂不可兑换" if that is empty.
        final boolean canExchange = p.exchangable();
        String positive = canExchange ? "立即兑换" : (p.blockReason().isEmpty() ? "暂不可兑换" : p.blockReason());
        AppUpdateHelper.showInputSheet(this, p.title, box, positive, false, new ProductDialogListener(this, canExchange, p));
    }

    public final void exchange(Mall.Product p, String name, String phone, String address) {
        // If youth mode refuses the "order" action, no request is sent.
        if (!YouthModeManager.checkAllowed(this, "order")) return;
        // A product counts as physical unless its type is exactly "virtual" and it does not
        // require an address. Calling equals on the literal keeps a null type from throwing; a
        // null type counts as physical.
        final boolean physical = p.requiresAddress || !"virtual".equals(p.type);
        JSONObject body = new JSONObject();
        // The quantity is fixed at 1. Any exception from building the JSON is swallowed and the
        // request is still sent.
        try { body.put("product_id", p.id); body.put("quantity", 1);
            // Receiver fields go into the body only for physical goods. The same three values also
            // go to MallExchangeCallback.
            if (physical) { body.put("receiver_name", name); body.put("receiver_phone", phone); body.put("receiver_address", address); }
        } catch (Exception ignored) {}
        ((HttpClient) ApiClientFactory.get(this)).request("POST", "points-mall/exchange", body,
                new RequestDescriptor((byte) 9),
                new MallExchangeCallback(this, name, phone, address));
    }

    /**
     * The loader is detached after super.onDestroy.
     */
    @Override public final void onDestroy() { super.onDestroy(); if (listLoader != null) listLoader.detach(); }
}

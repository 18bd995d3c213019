/*
 * Runs the form for listing a new product or editing an existing one, driven by a shop id and an
 * edit id read from the launching intent. onCreate builds the view state and sends up to two GET
 * requests through the shared HTTP client: the product detail when editing, and the category list.
 * Because these requests can return in either order, a category name waiting in pendingCategory is
 * only matched once setCategories runs. Picked images are kept in imageItems and shown in a
 * three-column grid. uploadNext sends them one at a time on background threads, using uploading
 * and pendingCallback as state shared across calls.
 */
package com.galvoto.quanzi.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.ApiClientFactory;
import unnamed.ConfessionRequest;
import unnamed.CreateProductCallback;
import unnamed.CreateProductCallback2;
import unnamed.CreateProductClickListener;
import unnamed.DispatchTask;
import unnamed.HttpClient;
import unnamed.ImageItem;
import unnamed.MultiModeResultContract;
import unnamed.OrderListAdapter;
import unnamed.PostVoteClickListener;
import unnamed.ResourceUtils;
import unnamed.SpacingItemDecoration;

public class CreateProductActivity extends BaseActivity {

    public EditText titleInput, descInput, priceInput, originalPriceInput, contactInput, stockInput;
    public TextView conditionSpinner, categorySpinner, publishButton, countHint;
    public LinearLayout tradeRow;
    public CheckBox negotiableCheck;

    /**
     * Holds four entries, in the same order as conditionKeys. The label at index 0 is what the
     * condition picker shows first.
     */
    public static final String[] conditionLabels = {"几乎全新", "全新", "成色良好", "成色一般"};
    public static final String[] conditionKeys = {"like_new", "new", "good", "fair"};
    public static final String[] deliveryMethods = {"面交", "快递", "自提"};

    public long shopId = 0;
    public boolean shopMode = false;
    public long editProductId = 0;

    /**
     * Holds names taken from deliveryMethods. onCreate seeds it with the first method when it is
     * empty, so at least one pill starts out selected.
     */
    public final ArrayList<String> selectedDeliveries = new ArrayList<>();
    public final ActivityResultLauncher pickImageLauncher = (ActivityResultLauncher) registerForActivityResult(
            new MultiModeResultContract((byte) 1), new CreateProductCallback(this, (byte) 2));
    public final ArrayList<String> pendingUrls = new ArrayList<>();
    public int spareIndex = 0;
    public final AtomicBoolean inFlight = new AtomicBoolean(false);

    // 分类选择
    public String pendingCategory = ""; // 编辑时待回填的分类名，分类列表到达后据此选中
    public final ArrayList<String> categoryList = new ArrayList<>();
    /**
     * Indexes categoryList, where 0 is always the "no category" placeholder that setCategories
     * inserts.
     */
    public int selectedCategoryIndex = 0;

    public final ArrayList<ImageItem> imageItems = new ArrayList<>();
    public OrderListAdapter imageAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_product);

        // A missing extra reads as 0, which means create mode when it is the edit id and no shop
        // when it is the shop id.
        shopId = getIntent().getLongExtra("shop_id", 0);
        editProductId = getIntent().getLongExtra("edit_product_id", 0);

        titleInput = findViewById(R.id.input_title);
        descInput = findViewById(R.id.input_desc);
        priceInput = findViewById(R.id.input_price);
        originalPriceInput = findViewById(R.id.input_original_price);
        contactInput = findViewById(R.id.input_contact);
        stockInput = findViewById(R.id.input_stock);
        conditionSpinner = findViewById(R.id.spinner_condition);
        categorySpinner = findViewById(R.id.spinner_category);
        tradeRow = findViewById(R.id.trade_row);
        negotiableCheck = findViewById(R.id.check_negotiable);
        View negLabel = findViewById(R.id.negotiable_text);
        if (negLabel != null && negotiableCheck != null) {
            negLabel.setOnClickListener(new CreateProductClickListener(this, (byte) 0));
        }
        publishButton = findViewById(R.id.btn_publish);
        countHint = findViewById(R.id.count_hint);

        // 交易方式标签
        if (tradeRow != null) {
            // Clears the row before adding pills, so repeated calls do not stack duplicate pills.
            tradeRow.removeAllViews();
            if (selectedDeliveries.isEmpty()) selectedDeliveries.add(deliveryMethods[0]);
            for (int i = 0; i < deliveryMethods.length; i++) {
                final String name = deliveryMethods[i];
                final TextView tv = new TextView(this);
                tv.setText(name);
                tv.setTextSize(14);
                tv.setPadding(dp(14), dp(7), dp(14), dp(7));
                // The pill's style depends on whether its name is already in selectedDeliveries.
                // For example, with the seeded list only "面交" starts in the active style.
                stylePill(tv, selectedDeliveries.contains(name));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only pills after the first get an 8dp start gap, so the row has no leading
                // space.
                if (i > 0) lp.setMarginStart(dp(8));
                tradeRow.addView(tv, lp);
                tv.setOnClickListener(new PostVoteClickListener(this, name, tv, (byte) 1));
            }
        }

        findViewById(R.id.btn_cancel).setOnClickListener(new CreateProductClickListener(this, (byte) 1));
        publishButton.setOnClickListener(new CreateProductClickListener(this, (byte) 2));

        // 图片网格
        RecyclerView grid = findViewById(R.id.grid_images);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.addItemDecoration(new SpacingItemDecoration(dp(8)));
        imageAdapter = new OrderListAdapter(imageItems, new CreateProductCallback2(this, (byte) 0));
        grid.setAdapter(imageAdapter);
        ResourceUtils.configureRecycler(grid, true, true);
        // Sets the hint to "0/9" before any image is added.
        updateImageCount();

        // 成色选择器
        conditionSpinner.setText(conditionLabels[0]);
        conditionSpinner.setOnClickListener(new CreateProductClickListener(this, (byte) 3));

        // 分类选择器
        categorySpinner.setOnClickListener(new CreateProductClickListener(this, (byte) 4));

        // 编辑回填：取商品详情
        if (editProductId > 0) {
            ((TextView) findViewById(R.id.title)).setText("编辑商品");
            // Edit mode relabels the title and the button before configureShopLayout runs. That
            // method checks editProductId so it does not overwrite these labels.
            publishButton.setText("保存");
            ((HttpClient) ApiClientFactory.get(this)).request("GET", "products/" + editProductId, null,
                    new ConfessionRequest(ADAPT_PRODUCT_DETAIL), new CreateProductCallback2(this, (byte) 1));
        }

        // This is set after the edit block has already chosen its labels, and it relies on that
        // order.
        shopMode = shopId > 0;
        if (shopMode) configureShopLayout();

        // 拉取分类列表
        ((HttpClient) ApiClientFactory.get(this)).request("GET", "products/categories", null,
                new ConfessionRequest(ADAPT_CATEGORIES), new CreateProductCallback2(this, (byte) 2));
    }

    private static final byte ADAPT_CATEGORIES = 24;

    /**
     * Rebuilds the list with the placeholder at index 0 followed by the server names, then selects
     * the placeholder by default.
     */
    public final void setCategories(List<String> names) {
        categoryList.clear();
        categoryList.add("不选分类");
        categoryList.addAll(names);
        selectedCategoryIndex = 0;
        // A waiting category name is matched once and then cleared. An index of 0 or -1 (not
        // found) leaves the placeholder selected. For example, if "饮品" sits at index 2, selection
        // becomes 2.
        if (!pendingCategory.isEmpty()) {
            int idx = categoryList.indexOf(pendingCategory);
            if (idx > 0) selectedCategoryIndex = idx;
            pendingCategory = "";
        }
        categorySpinner.setText(categoryList.get(selectedCategoryIndex));
    }

    public final void configureShopLayout() {
        // Only create mode gets the shop title and button text. Edit mode keeps "编辑商品" and "保存".
        if (editProductId <= 0) {
            TextView title = findViewById(R.id.title);
            title.setText("发布商品");
            publishButton.setText("上架");
        }
        titleInput.setHint("商品名称，如：招牌珍珠奶茶");
        descInput.setHint("介绍一下用料、口味、规格份量或招牌推荐…");
        // 成色不适用店内菜
        View conditionLabel = findViewById(R.id.label_condition);
        if (conditionLabel != null) conditionLabel.setVisibility(View.GONE);
        conditionSpinner.setVisibility(View.GONE);
        // 商圈模式显示库存
        View stockBox = findViewById(R.id.stock_box);
        if (stockBox != null) stockBox.setVisibility(View.VISIBLE);
    }

    private static final byte ADAPT_PRODUCT_DETAIL = 28;

    /**
     * Refreshes the grid and shows the count against a limit of nine, e.g. three items give "3/9".
     */
    public final void updateImageCount() {
        if (imageAdapter != null) imageAdapter.notifyDataSetChanged();
        if (countHint != null) countHint.setText(imageItems.size() + "/9");
    }

    /**
     * Converts dp to pixels and rounds to nearest. For example, at density 2.75, dp(14) gives
     * 38.5, which rounds to 39.
     */
    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** 逐张上传尚未上传完成的图片，全部处理完后执行回调。 */
    public final void uploadNext(Runnable done) {
        // While an upload is running, the callback is stored instead of starting a second chain. A
        // later call replaces an earlier stored callback.
        if (uploading) {
            pendingCallback = done;
            return;
        }
        // When no upload is running, a stored callback takes the place of the one passed in.
        if (pendingCallback != null) {
            done = pendingCallback;
            pendingCallback = null;
        }
        // 取下一个待上传的
        ImageItem next = null;
        // Picks the first item whose state is not 2, in list order, so images are handled front to
        // back.
        for (ImageItem it : imageItems) {
            if (it.state != 2) { next = it; break; }
        }
        // When nothing is left, this clears the uploading flag and runs the completion callback.
        // With an empty image list this happens at once.
        if (next == null) {
            updateImageCount();
            uploading = false;
            Runnable cb = pendingCallback;
            pendingCallback = null;
            if (done != null) done.run();
            if (cb != null && cb != done) cb.run();
            return;
        }
        uploading = true;
        final ImageItem item = next;
        // 标记为上传中
        item.state = 1;
        updateImageCount();
        // The upload itself runs off the main thread, while uploading stays true.
        new Thread(new DispatchTask(this, item, done, (byte) 2)).start();
    }
    public boolean uploading = false;
    public Runnable pendingCallback = null;

    /**
     * Switches background, colour and weight together, so a pill is either fully active or fully
     * inactive.
     */
    public final void stylePill(TextView tv, boolean active) {
        tv.setBackgroundResource(active ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
        tv.setTextColor(ResourceUtils.resolveColor(this, active ? R.color.brand : R.color.text_secondary));
        tv.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
    }
}

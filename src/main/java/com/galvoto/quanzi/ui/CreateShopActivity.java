/*
 * Form for opening a shop or, when the edit_shop_id extra is positive, editing one. onCreate
 * redirects users without a session to LoginActivity, binds views, attaches length counters (40,
 * 1000 and 500 characters), seeds the category list with a placeholder and requests
 * shops/categories, then requests either shops/{id} or shops/mine. The category list and the
 * shop's saved category come from separate requests, so fillForm and applyCategories share
 * pendingCategory and selectedCategoryIndex: whichever runs second selects the saved category. In
 * edit mode both type tabs are disabled and dimmed.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Shop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.ApiClientFactory;
import unnamed.CategoryPickCallback;
import unnamed.ContactUtils;
import unnamed.CreateShopCallback;
import unnamed.CreateShopClickListener;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import unnamed.MultiModeResultContract;
import unnamed.ResourceUtils;
import unnamed.SessionManager;
import unnamed.ShopTextWatcher;
import unnamed.TypedConverter;
import unnamed.ViewUtils;

/**
 * 申请开店页。
 */
public class CreateShopActivity extends BaseActivity {

    public static final int DEFAULT_FLAGS;

    /**
     * Zero means a new shop; a positive id switches onCreate into edit mode.
     */
    public long editShopId = 0;
    public String shopType = "personal"; // personal / enterprise
    public EditText nameInput, contactInput, descInput, noticeInput;
    public TextView categoryInput, personalTypeView, enterpriseTypeView, submitButton, hintView, nameCounter, descCounter, noticeCounter;
    public ImageView logoView;
    public TextView logoHintView;
    /**
     * Stays empty until fillForm finds a shop logo that is not the empty string.
     */
    public String logoUrl = "";
    /**
     * In the code shown, every clear is followed by adding the "不选分类" placeholder, so index 0 is
     * always that entry.
     */
    public final ArrayList<String> categories = new ArrayList<>();
    /**
     * Index into categories; 0 selects the placeholder, meaning no category.
     */
    public int selectedCategoryIndex = 0;
    /**
     * Holds a shop's category name that was not yet in the list when fillForm ran; applyCategories
     * uses and then clears it.
     */
    public String pendingCategory = "";
    public boolean dirty = false;
    public boolean busy = false;
    public boolean loading = false;

    /**
     * Created at construction so registration happens before the activity starts, as AndroidX
     * requires.
     */
    public final ActivityResultLauncher logoPicker =
            (ActivityResultLauncher) registerForActivityResult(new MultiModeResultContract((byte) 0), new CategoryPickCallback(this));

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shop);
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        nameInput = findViewById(R.id.input_name);
        categoryInput = findViewById(R.id.input_category);
        contactInput = findViewById(R.id.input_contact);
        descInput = findViewById(R.id.input_desc);
        noticeInput = findViewById(R.id.input_notice);
        personalTypeView = findViewById(R.id.type_personal);
        enterpriseTypeView = findViewById(R.id.type_enterprise);
        submitButton = findViewById(R.id.btn_submit);
        hintView = findViewById(R.id.hint);
        nameCounter = findViewById(R.id.count_name);
        descCounter = findViewById(R.id.count_desc);
        noticeCounter = findViewById(R.id.count_notice);
        logoView = findViewById(R.id.logo);
        logoHintView = findViewById(R.id.logo_hint);

        // A missing extra reads as 0, which means create mode.
        editShopId = getIntent().getLongExtra("edit_shop_id", 0);

        findViewById(R.id.btn_back).setOnClickListener(new CreateShopClickListener(this, (byte) 0));
        submitButton.setOnClickListener(new CreateShopClickListener(this, (byte) 1));
        personalTypeView.setOnClickListener(new CreateShopClickListener(this, (byte) 2));
        enterpriseTypeView.setOnClickListener(new CreateShopClickListener(this, (byte) 3));
        logoView.setOnClickListener(new CreateShopClickListener(this, (byte) 4));
        categoryInput.setOnClickListener(new CreateShopClickListener(this, (byte) 5));

        setShopType("personal");
        // The counter is drawn once now and then kept current by the watcher, which gets the same
        // limit.
        updateCounter(nameInput, nameCounter, 40);
        nameInput.addTextChangedListener(new ShopTextWatcher(this, nameInput, nameCounter, 40));
        updateCounter(descInput, descCounter, 1000);
        descInput.addTextChangedListener(new ShopTextWatcher(this, descInput, descCounter, 1000));
        updateCounter(noticeInput, noticeCounter, 500);
        noticeInput.addTextChangedListener(new ShopTextWatcher(this, noticeInput, noticeCounter, 500));
        // Until the categories request answers, the list holds only the placeholder.
        categories.clear();
        categories.add("不选分类");
        ((HttpClient) ApiClientFactory.getClient(this)).request("GET", "shops/categories", null,
                new TypedConverter((byte) 6), new CreateShopCallback(this, (byte) 1));

        // 编辑已有店铺：锁定类型并拉取店铺资料；否则查询自己的店铺
        if (editShopId > 0) {
            ((TextView) findViewById(R.id.tv_page_title)).setText("编辑店铺");
            submitButton.setText("保存");
            // Shop type is fixed once a shop exists, so both tabs are disabled and dimmed.
            personalTypeView.setEnabled(false); enterpriseTypeView.setEnabled(false);
            personalTypeView.setAlpha(0.5f); enterpriseTypeView.setAlpha(0.5f);
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("店铺类型在开店时确定，之后不能修改。其他资料可以随时更新。");
            ((HttpClient) ApiClientFactory.getClient(this)).request("GET", "shops/" + editShopId, null,
                    new TypedConverter((byte) 4), new CreateShopCallback(this, (byte) 0));
        } else {
            ((HttpClient) ApiClientFactory.getClient(this)).request("GET", "shops/mine", null,
                    new TypedConverter((byte) 7), new CreateShopCallback(this, (byte) 2));
        }
    }

    public final void setShopType(String t) {
        shopType = t;
        boolean personal = "personal".equals(t);
        // Exactly one tab is styled as selected, since the two calls get opposite flags.
        styleTypeTab(personalTypeView, personal);
        styleTypeTab(enterpriseTypeView, !personal);
    }

    public final void styleTypeTab(TextView v, boolean on) {
        v.setBackgroundResource(on ? R.drawable.bg_type_on : R.drawable.bg_type_off);
        v.setTextColor(ResourceUtils.getColor(this,on ? R.color.brand : R.color.text_secondary));
        v.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
    }

    /** 用已有店铺资料填充表单 */
    public final void fillForm(Shop shop) {
        nameInput.setText(shop.name);
        ContactUtils.setMaskedText(contactInput, shop.contact, "如：微信 zhangsan");
        descInput.setText(shop.description);
        noticeInput.setText(shop.announcement);
        // Any type other than "enterprise", including null, selects personal.
        setShopType("enterprise".equals(shop.type) ? "enterprise" : "personal");
        String c = shop.category != null ? shop.category : "";
        pendingCategory = c;
        // If the name is already listed it is selected now and the pending value cleared;
        // otherwise it waits for applyCategories. A null category becomes "" and selects nothing
        // here.
        int idx = categories.indexOf(c);
        if (idx >= 0) { selectedCategoryIndex = idx; categoryInput.setText(categories.get(idx)); pendingCategory = ""; }
        // A logo clears the image tint so the picture shows in its own colours, then loads it
        // rounded with the value 12.
        if (!"".equals(shop.logo)) { logoUrl = shop.logo; logoView.setImageTintList(null); ImageLoader.displayRounded(logoView, logoUrl, 12); }
        // setText above does not call updateCounter, so the counters are redrawn here to match the
        // filled text.
        updateCounter(nameInput, nameCounter, 40);
        nameInput.addTextChangedListener(new ShopTextWatcher(this, nameInput, nameCounter, 40));
        updateCounter(descInput, descCounter, 1000);
        descInput.addTextChangedListener(new ShopTextWatcher(this, descInput, descCounter, 1000));
        updateCounter(noticeInput, noticeCounter, 500);
        noticeInput.addTextChangedListener(new ShopTextWatcher(this, noticeInput, noticeCounter, 500));
    }

    public final void applyCategories(List<String> cats) {
        // A null list leaves only the placeholder.
        categories.clear(); categories.add("不选分类"); if (cats != null) categories.addAll(cats);
        // A pending name wins; otherwise the currently selected name is kept if its index is valid
        // and above 0. If selectedCategoryIndex is 3 and that name sits at 2 in the new list, the
        // selection moves to 2.
        String want = !pendingCategory.isEmpty() ? pendingCategory
                : (selectedCategoryIndex > 0 && selectedCategoryIndex < categories.size() ? categories.get(selectedCategoryIndex) : "");
        // A name missing from the new list gives indexOf -1, and Math.max turns that into 0, the
        // placeholder.
        selectedCategoryIndex = Math.max(0, want.isEmpty() ? 0 : categories.indexOf(want));
        categoryInput.setText(categories.get(selectedCategoryIndex)); pendingCategory = "";
    }

    public final void updateCounter(EditText input, TextView counter, int max) {
        int len = input.getText().length();
        counter.setText(len + "/" + max);
        // Going over the limit only turns the counter to the danger colour, e.g. 41/40; input is
        // not cut off.
        counter.setTextColor(ResourceUtils.getColor(this,len > max ? R.color.danger : R.color.text_hint));
    }

    /**
     * A key is added only when the trimmed text is non-empty, so blank fields are left out of the
     * body.
     */
    public static void putTrimmed(JSONObject body, String key, EditText input) {
        String v = ViewUtils.getTrimmedText(input);
        if (TextUtils.isEmpty(v)) return;
        try {
            body.put(key,v);
        } catch (Exception ignore) {

        }
    }
}

/*
 * Confirms a single product order. onCreate sends a signed-out user to LoginActivity and reads the
 * shop, product, price and stock extras. It closes the screen when either id is missing or stock
 * is zero. Otherwise it fills the title and summary, wires the back and submit buttons, and
 * prefills name, phone and address from the saved draft. setSubmitting keeps the submitting flag
 * and the submit button's enabled state, opacity and label in step.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.DateFormatter;
import unnamed.SessionCache;
import unnamed.ErrorLogger;
import unnamed.SessionManager;
import unnamed.OrderSubmitClickListener;
import unnamed.TipBar;

public class ShopOrderConfirmActivity extends BaseActivity {
    /** Neutral values read by the dispatch classes; not used here. */
    public static final int DEFAULT_CODE = 0;

    public long shopId;
    public long productId;
    public String shopName;
    public String productTitle;
    public double price;
    public int stock;

    public EditText nameInput;
    public EditText phoneInput;
    public EditText addressInput;
    public EditText remarkInput;
    public TextView summaryText;
    public TextView submitButton;

    public boolean submitting;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_confirm);

        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        shopId = getIntent().getLongExtra("shop_id", 0);
        productId = getIntent().getLongExtra("product_id", 0);
        shopName = getIntent().getStringExtra("shop_name");
        productTitle = getIntent().getStringExtra("product_title");
        price = getIntent().getDoubleExtra("price", 0);
        // Defaults to -1 when the extra is absent, so only an explicit 0 counts as sold out.
        stock = getIntent().getIntExtra("stock", -1);
        if (shopId <= 0 || productId <= 0) {
            finish();
            return;
        }
        // Null names become empty, so the title's isEmpty check and the summary text never see
        // null.
        if (shopName == null) shopName = "";
        if (productTitle == null) productTitle = "";

        summaryText = findViewById(R.id.summary);
        nameInput = findViewById(R.id.input_name);
        phoneInput = findViewById(R.id.input_phone);
        addressInput = findViewById(R.id.input_address);
        remarkInput = findViewById(R.id.input_remark);
        submitButton = findViewById(R.id.btn_submit);

        ((TextView) findViewById(R.id.title)).setText(shopName.isEmpty() ? "确认订单" : shopName);
        summaryText.setText(productTitle + "\n¥" + DateFormatter.formatPrice(price));

        // Sold-out is checked after the summary is filled; the tip is shown and the screen closes
        // before any button listener is set.
        if (stock == 0) {
            TipBar.showTip(this, "这件商品已售罄");
            finish();
            return;
        }

        findViewById(R.id.btn_back).setOnClickListener(new OrderSubmitClickListener(this, (byte) 0));
        submitButton.setOnClickListener(new OrderSubmitClickListener(this, (byte) 1));

        // Each draft field overwrites its input only when non-empty, leaving the layout's own text
        // otherwise.
        SessionCache cache = ErrorLogger.loadDraft(this);
        if (!((String) cache.name).isEmpty()) nameInput.setText((String) cache.name);
        if (!((String) cache.phone).isEmpty()) phoneInput.setText((String) cache.phone);
        if (!((String) cache.address).isEmpty()) addressInput.setText((String) cache.address);
    }

    public final void setSubmitting(boolean submitting) {
        this.submitting = submitting;
        // submitButton stays null if onCreate returned before binding views (signed out or missing
        // ids), so only the flag is stored then.
        if (submitButton == null) return;
        submitButton.setEnabled(!submitting);
        submitButton.setAlpha(submitting ? 0.5f : 1f);
        submitButton.setText(submitting ? "提交中…" : "提交订单");
    }
}

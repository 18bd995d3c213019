/*
 * Shows one shop order. onCreate takes order_id and merchant from the intent and closes at once
 * when the id is not positive. It then binds the detail views and requests shop-orders/{orderId},
 * with the result going to ResultCallback2. For a buyer it also requests that order's review,
 * handled by ShopReviewCallback. The two requests run independently of each other.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.ShopOrder;

import unnamed.ApiClientFactory;
import unnamed.HttpClient;
import unnamed.ResultCallback2;
import unnamed.ViewUtils;
import unnamed.BackClickListener;
import unnamed.ResponseParser4;
import unnamed.ModelConverter;
import unnamed.ShopReviewCallback;

/**
 * 单笔店铺订单详情，买家与掌柜共用；merchant 为 true 时不读取评价。
 */
public class ShopOrderDetailActivity extends BaseActivity {

    public long orderId;
    public boolean merchant;
    public ShopOrder order;

    public TextView statusText;
    public TextView productTitleText;
    public TextView amountText;
    public TextView orderNoText;
    public TextView createdText;
    public TextView receiverText;
    public TextView logisticText;
    public TextView remarkText;
    public TextView reviewBox;
    public View reviewRow;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_detail);

        orderId = getIntent().getLongExtra("order_id", 0);
        // Defaults to false when the extra is absent, so the buyer view, including the review
        // request, is the default.
        merchant = getIntent().getBooleanExtra("merchant", false);
        // A missing order_id reads as 0 and ends the screen before any view lookup or request.
        if (orderId <= 0) {
            finish();
            return;
        }

        statusText = findViewById(R.id.status);
        productTitleText = findViewById(R.id.product_title);
        amountText = findViewById(R.id.amount);
        orderNoText = findViewById(R.id.order_no);
        createdText = findViewById(R.id.created);
        receiverText = findViewById(R.id.receiver);
        logisticText = findViewById(R.id.logistic);
        remarkText = findViewById(R.id.remark);
        reviewBox = findViewById(R.id.review_box);
        reviewRow = findViewById(R.id.review_row);

        ((TextView) findViewById(R.id.title)).setText("订单详情");
        // The requests below are sent after the views are bound. The review path joins
        // shop-orders/, orderId and /review, e.g. shop-orders/42/review.
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this, (byte) 1));

        ((HttpClient) ApiClientFactory.forContext(this)).request("GET", "shop-orders/" + orderId, null,
                new ModelConverter((byte) 0), new ResultCallback2(this, (byte) 14));

        // 掌柜视角不读取评价
        if (!merchant) {
            ((HttpClient) ApiClientFactory.forContext(this)).request("GET",
                    ViewUtils.appendLongAndString(new StringBuilder("shop-orders/"), orderId, "/review"),
                    null,
                    new ResponseParser4((byte) 29),
                    new ShopReviewCallback(this));
        }
    }
}

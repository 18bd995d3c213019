/*
 * Detail page for one supply or demand post. onCreate finishes at once for a missing or
 * non-positive supply_id. Otherwise it stores the views, wires one SupplyClickListener class with
 * codes 0 to 3 to the back, more, copy and call buttons, and calls loadDetail. loadDetail sends a
 * single GET for the post and hands the reply to a SupplyDetailCallback2 bound to this activity.
 * Unlike the shop pages, this page makes no sign-in check.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Supply;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.HttpClient;
import unnamed.ModelConverter;
import unnamed.SupplyClickListener;
import unnamed.SupplyDetailCallback2;

/**
 * 供求详情页：按 supply_id 拉取详情（{@code GET supply/posts/{id}}）。
 */
public class SupplyDetailActivity extends BaseActivity {

    /** Neutral value read by the dispatch classes; not used here. */
    public static final int NO_VALUE = 0;

    /**
     * Always positive when loadDetail runs, because onCreate returns before that call otherwise.
     */
    public long supplyId;
    public Supply current;

    public TextView kindView;
    public TextView titleView;
    public TextView stateView;
    public TextView priceView;
    public TextView metaView;
    public TextView contentView;
    public TextView contactView;
    public TextView btnCall;
    public TextView btnCopy;
    public ImageView btnMore;

    /**
     * Both start false, and onCreate does not set them.
     */
    public boolean callEnabled;
    public boolean contactVisible;
    /** True while this user's close request is pending. */
    public boolean mine;
    /** True when the signed-in user posted this entry. */
    public boolean isOwner;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_detail);

        supplyId = getIntent().getLongExtra("supply_id", 0);
        if (supplyId <= 0) {
            finish();
            return;
        }

        kindView = findViewById(R.id.kind);
        titleView = findViewById(R.id.title);
        stateView = findViewById(R.id.state);
        priceView = findViewById(R.id.price);
        metaView = findViewById(R.id.meta);
        contentView = findViewById(R.id.content);
        contactView = findViewById(R.id.contact);
        btnCall = findViewById(R.id.btn_call);
        btnCopy = findViewById(R.id.btn_copy);
        btnMore = findViewById(R.id.btn_more);

        findViewById(R.id.btn_back).setOnClickListener(new SupplyClickListener(this, (byte) 0));
        // btnMore, btnCopy and btnCall receive listeners without null checks, so these ids must
        // exist in the layout.
        btnMore.setOnClickListener(new SupplyClickListener(this, (byte) 1));
        btnCopy.setOnClickListener(new SupplyClickListener(this, (byte) 2));
        btnCall.setOnClickListener(new SupplyClickListener(this, (byte) 3));

        loadDetail();
    }

    /** 拉详情 */
    private void loadDetail() {
        // The id is appended to the path, so id 7 requests "supply/posts/7".
        ApiClient client = ApiClientFactory.get(this);
        ((HttpClient) client).request(
                "GET", "supply/posts/" + supplyId, null,
                new ModelConverter((byte) 17),
                new SupplyDetailCallback2(this, (byte) 0));
    }
}

/*
 * Shows one map alert looked up by the id passed as the alert_id extra. onCreate finishes at once
 * when the id is missing or not positive. Otherwise it binds the detail views, gives the back,
 * more and navigate buttons listeners that share one class with codes 0, 1 and 2, and then calls
 * loadAlert. loadAlert sends a bodyless GET to map/alerts/{id} through the shared API client,
 * passing a RequestDescriptor and a DetailActivityErrorHandler bound to this activity.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.MapAlert;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.HttpClient;
import unnamed.RequestDescriptor;
import unnamed.MapAlertClickListener;
import unnamed.DetailActivityErrorHandler;

public class MapAlertDetailActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public long alertId;
    public MapAlert alert;
    public boolean isLoading;
    public boolean hasLoaded;
    public TextView typeView;
    public TextView placeView;
    public TextView metaView;
    public TextView contentView;
    public TextView feeView;
    public TextView navButton;
    public LinearLayout imageBox;
    public View bottomBar;
    public View scrollView;

    public final void loadAlert() {
        // Builds the path from the current alertId. For example, id 42 requests "map/alerts/42".
        ApiClient api = ApiClientFactory.get(this);
        ((HttpClient) api).request("GET", "map/alerts/" + alertId, null, new RequestDescriptor((byte) 18), new DetailActivityErrorHandler(this, (byte) 0));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_map_alert_detail);

        Intent intent = getIntent();
        long extraAlertId = intent.getLongExtra("alert_id", 0L);
        alertId = extraAlertId;
        // finish() does not stop onCreate, so the return is needed to skip view binding and the
        // request for a missing id, which defaults to 0.
        if (alertId <= 0) {
            finish();
            return;
        }

        typeView = findViewById(R.id.type);
        placeView = findViewById(R.id.place);
        metaView = findViewById(R.id.meta);
        contentView = findViewById(R.id.content);
        feeView = findViewById(R.id.fee);
        navButton = findViewById(R.id.btn_nav);
        imageBox = findViewById(R.id.image_box);
        bottomBar = findViewById(R.id.bottom_bar);
        scrollView = findViewById(R.id.scroll);
        findViewById(R.id.btn_back).setOnClickListener(new MapAlertClickListener(this, (byte) 0));
        findViewById(R.id.btn_more).setOnClickListener(new MapAlertClickListener(this, (byte) 1));
        navButton.setOnClickListener(new MapAlertClickListener(this, (byte) 2));

        loadAlert();
    }
}

/*
 * Shows one carpool fetched by its id and lets the user act on it. launch starts the screen only
 * for a positive id, and onCreate repeats that check on the intent extra before binding views. It
 * then gives each button its own CarpoolActionClickListener and issues the first GET through
 * loadCarpool, the single fetch path that resume reuses. respondToApplication sends a PUT for one
 * application under the same carpool. dpToPx, createButton and createTag build small views sized
 * for the screen density.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Carpool;

import org.json.JSONObject;

import unnamed.ApiClientFactory;
import unnamed.CarpoolActionClickListener;
import unnamed.CarpoolDetailCallback;
import unnamed.HttpClient;
import unnamed.JsonUtils;
import unnamed.AsyncMediaCodecAdapter;
import unnamed.ResponseConverter;
import unnamed.ResponseMapper;

public class CarpoolDetailActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Carpool ids must be greater than this value; launch and onCreate both treat anything at or
     * below it as missing.
     */
    public static final int DEFAULT_ID = 0;

    /**
     * Read from the "carpool_id" extra in onCreate and used in every request path built in this
     * class.
     */
    public long carpoolId;
    public long lastUpdateTime;

    public Carpool carpool;
    public boolean actionPending;
    /** Id of the current user's application to this carpool; 0 when there is none. */
    public long myApplicationId;

    public TextView routeView;
    public TextView departView;
    public TextView priceView;
    public TextView seatsView;
    public TextView remarkView;
    public TextView ownerNameView;
    public TextView myStateView;
    public ImageView ownerAvatarView;
    public TextView actionButton;
    public View applicantBox;
    public LinearLayout applicantList;
    public TextView applicantEmptyView;
    public View bottomBar;

    /**
     * Returns without starting anything when the id is zero or negative, so no detail screen opens
     * for a missing id.
     */
    public static void launch(Context context, long carpoolId) {
        if (carpoolId <= DEFAULT_ID) {
            return;
        }
        Intent intent = new Intent(context, CarpoolDetailActivity.class);
        intent.putExtra("carpool_id", carpoolId);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpool_detail);

        // The extra defaults to DEFAULT_ID, so an intent without "carpool_id" fails the check
        // below and the screen closes before any view is bound or request is sent.
        carpoolId = getIntent().getLongExtra("carpool_id", DEFAULT_ID);
        if (carpoolId <= DEFAULT_ID) {
            finish();
            return;
        }

        ScrollView scroll = (ScrollView) findViewById(R.id.scroll);
        routeView = (TextView) findViewById(R.id.route);
        departView = (TextView) findViewById(R.id.depart);
        priceView = (TextView) findViewById(R.id.price);
        seatsView = (TextView) findViewById(R.id.seats);
        remarkView = (TextView) findViewById(R.id.remark);
        ownerNameView = (TextView) findViewById(R.id.owner_name);
        TextView ownerHintView = (TextView) findViewById(R.id.owner_hint);
        ownerAvatarView = (ImageView) findViewById(R.id.owner_avatar);
        myStateView = (TextView) findViewById(R.id.my_state);
        actionButton = (TextView) findViewById(R.id.btn_action);
        applicantBox = findViewById(R.id.applicant_box);
        applicantList = (LinearLayout) findViewById(R.id.applicant_list);
        applicantEmptyView = (TextView) findViewById(R.id.applicant_empty);
        bottomBar = findViewById(R.id.bottom_bar);

        // Each button gets its own listener instance bound to this activity, told apart only by
        // the byte tag.
        findViewById(R.id.btn_back).setOnClickListener(new CarpoolActionClickListener(this, (byte) 1));

        findViewById(R.id.btn_refresh).setOnClickListener(new CarpoolActionClickListener(this, (byte) 2));

        findViewById(R.id.btn_more).setOnClickListener(new CarpoolActionClickListener(this, (byte) 3));

        actionButton.setOnClickListener(new CarpoolActionClickListener(this, (byte) 4));

        findViewById(R.id.btn_edit).setOnClickListener(new CarpoolActionClickListener(this, (byte) 5));

        loadCarpool();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skips the refresh while no carpool is held yet, such as right after onCreate has already
        // issued its own load, so that first resume does not send a second GET.
        if (carpool != null) {
            loadCarpool();
        }
    }

    /**
     * Fetches by carpoolId, so id 42 requests "carpools/42"; the response passes through
     * ResponseMapper into a CarpoolDetailCallback bound to this activity.
     */
    public final void loadCarpool() {
        ((HttpClient) ApiClientFactory.getClient(this)).request("GET", "carpools/" + carpoolId, null, new ResponseMapper((byte) 29), new CarpoolDetailCallback(this, (byte) 0));
    }

    // 车主处理某条报名申请，action 作为请求体中的 "action" 字段提交
    public final void respondToApplication(long applicationId, String action) {
        JSONObject body = JsonUtils.of("action", action);
        // With carpoolId 42 and applicationId 7 the path is "carpools/42/applications/7"; the same
        // action string is also handed to the completion handler.
        String path = "carpools/" + carpoolId + "/applications/" + applicationId;
        ((HttpClient) ApiClientFactory.getClient(this)).request("PUT", path, body, new ResponseConverter((byte) 2), new AsyncMediaCodecAdapter(this, action, (byte) 8));
    }

    /**
     * Scales dp by the screen density and rounds to the nearest pixel, e.g. 36 at density 2.75
     * gives 99.
     */
    public final int dpToPx(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public final TextView createButton(String text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextSize(18);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(getResources().getColor(R.color.brand));
        button.setBackgroundResource(R.drawable.bg_btn_white);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(36), dpToPx(36));
        button.setLayoutParams(params);
        return button;
    }

    /**
     * Background and text colour both come from the caller's resource ids; padding is 16dp on the
     * sides and 6dp on top and bottom.
     */
    public final TextView createTag(int backgroundResId, int colorResId, String text) {
        TextView tab = new TextView(this);
        tab.setText(text);
        tab.setTextSize(12);
        tab.setGravity(Gravity.CENTER);
        tab.setBackgroundResource(backgroundResId);
        tab.setTextColor(getResources().getColor(colorResId));
        tab.setPadding(dpToPx(16), dpToPx(6), dpToPx(16), dpToPx(6));
        return tab;
    }
}

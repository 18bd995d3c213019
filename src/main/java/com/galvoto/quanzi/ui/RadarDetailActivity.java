/*
 * Shows one radar post. It reads the post id from the launching intent, binds the detail views,
 * wires the back and more buttons, and then requests the post from the server at once.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.RadarPost;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.HttpClient;
import unnamed.ModelParserDispatch;
import unnamed.RadarDetailCallback;
import unnamed.RadarDetailClickListener;

/**
 * 雷达动态详情页，按 radar_id 拉取详情。
 */
public class RadarDetailActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public long radarId;
    public RadarPost radarPost;
    public boolean isExpanded = false;
    public boolean isLoading = false;

    public TextView categoryView;
    public TextView merchantView;
    public TextView starsView;
    public TextView priceNoteView;
    public TextView contentView;
    public TextView metaView;
    public LinearLayout imageBox;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar_detail);

        // A missing extra reads as 0. Any id of 0 or below closes the screen before views are
        // bound or a request is sent.
        radarId = getIntent().getLongExtra("radar_id", 0);
        if (radarId <= 0) { finish(); return; }

        categoryView = findViewById(R.id.category);
        merchantView = findViewById(R.id.merchant);
        starsView = findViewById(R.id.stars);
        priceNoteView = findViewById(R.id.price_note);
        contentView = findViewById(R.id.content);
        metaView = findViewById(R.id.meta);
        imageBox = findViewById(R.id.image_box);

        findViewById(R.id.btn_back).setOnClickListener(new RadarDetailClickListener(this, (byte) 0));
        findViewById(R.id.btn_more).setOnClickListener(new RadarDetailClickListener(this, (byte) 1));

        loadDetail();
    }

    /**
     * Sends GET radar/posts/{radarId}, for example radar/posts/42. The response goes to the parser
     * and callback passed here, so this method returns before any data arrives.
     */
    public final void loadDetail() {
        ApiClient api = ApiClientFactory.get(this);
        ((HttpClient) api).request("GET", "radar/posts/" + radarId, null,
                new ModelParserDispatch((byte) 14),
                new RadarDetailCallback(this, (byte) 0));
    }

}

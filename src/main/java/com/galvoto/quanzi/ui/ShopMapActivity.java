/*
 * Lists shops near the user's position. onCreate wires the list, the refresh gesture and the
 * buttons, then calls locate. locate checks the locating flag, shows a 正在定位… status and hands a
 * ShopMapCallback to AppUpdateHelper.requestLocation. loadNearbyShops builds the shops/map request
 * from DEFAULT_RADIUS_M and, when known, latitude and longitude; its response goes to a second
 * ShopMapCallback. The shops list decides whether the empty box shows.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;
import java.util.Map;

import unnamed.ApiClientFactory;
import unnamed.Refresher;
import unnamed.ResourceUtils;
import unnamed.HttpClient;
import unnamed.MapClickListener;
import unnamed.ViewUtils;
import unnamed.AppUpdateHelper;
import unnamed.ShopMapCallback;
import unnamed.ViewUtils2;
import unnamed.DrmProvider;
import unnamed.ResponseParser4;

public class ShopMapActivity extends BaseActivity {
    /** Neutral values read by the dispatch classes; not used here. */
    public static final int defaultCode = 0;
    public static final int DEFAULT_CODE = 0;

    /**
     * Sent as the radius parameter on every nearby-shops request.
     */
    private static final int DEFAULT_RADIUS_M = 3000;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyText;
    public View emptyBox;
    public Refresher shopAdapter;

    public double latitude;
    public double longitude;
    /**
     * While true, locate returns at once, so repeated locate calls issue only one location
     * request.
     */
    public boolean locating;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_map);

        refreshLayout = findViewById(R.id.refresh);
        emptyText = findViewById(R.id.empty);
        emptyBox = findViewById(R.id.empty_box);
        ViewUtils2.setText(emptyText, "附近还没有可打卡的店铺\n换个范围或稍后再试");

        recyclerView = findViewById(R.id.recycler);
        shopAdapter = new Refresher(this, (byte) 3);
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(shopAdapter);
        ResourceUtils.setupRecyclerView(recyclerView, true, true);

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new DrmProvider(this, (byte) 17));

        findViewById(R.id.btn_back).setOnClickListener(new MapClickListener(this, (byte) 0));
        findViewById(R.id.btn_locate).setOnClickListener(new MapClickListener(this, (byte) 1));

        locate();
    }

    public final void locate() {
        if (locating) return;
        locating = true;
        ViewUtils2.setText(emptyText, "正在定位…");
        // The empty box shows only if no shops are loaded yet, so locating again keeps an existing
        // list visible.
        emptyBox.setVisibility(shops.isEmpty() ? View.VISIBLE : View.GONE);
        AppUpdateHelper.requestLocation(this, new ShopMapCallback(this, (byte) 0));
    }

    public final void loadNearbyShops() {
        refreshLayout.setRefreshing(true);
        StringBuilder path = new StringBuilder();
        path.append("shops/map?radius=").append(DEFAULT_RADIUS_M);
        path.append("&limit=50");
        // Coordinates are sent only when both are nonzero; a position with exactly 0 latitude or
        // longitude goes out without center_lat and center_lng.
        if (latitude != 0 && longitude != 0) {
            path.append("&center_lat=").append(latitude);
            path.append("&center_lng=").append(longitude);
        }
        ((HttpClient) ApiClientFactory.forContext(this)).request("GET", path.toString(), null,
                new ResponseParser4((byte) 26), new ShopMapCallback(this, (byte) 1));
    }

    public final int dipToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Declared last but initialized at construction like any instance field, so locate can read it
     * during onCreate.
     */
    public final ArrayList<Map<String, Object>> shops = new ArrayList<>();
}

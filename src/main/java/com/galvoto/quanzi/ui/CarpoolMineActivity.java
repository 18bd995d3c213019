/*
 * Shows the signed-in user's own carpools and the carpools they applied to, as two lists filled by
 * separate GET requests. onCreate sends users without a session to LoginActivity and closes before
 * binding anything. Otherwise it wires the back, refresh and pull-to-refresh controls and calls
 * loadData. loadData issues both requests, each with a CarpoolMineCallback instance told apart by
 * its byte tag. createItemView builds one clickable row from a Carpool and an optional application
 * status.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Carpool;

import unnamed.ApiClientFactory;
import unnamed.ClickActionListener;
import unnamed.CarpoolMineCallback;
import unnamed.CarpoolMineClickListener;
import unnamed.HttpClient;
import unnamed.ResponseConverter;
import unnamed.SessionManager;
import unnamed.TaskDispatcher;

public class CarpoolMineActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public SwipeRefreshLayout refreshLayout;

    public LinearLayout mineList;
    public LinearLayout applyList;
    public TextView mineEmptyView;
    public TextView applyEmptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpool_mine);

        // Calling finish() inside onCreate makes Android skip onStart and onResume, so onResume
        // never reads the unset list fields.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);

        mineList = (LinearLayout) findViewById(R.id.mine_list);
        applyList = (LinearLayout) findViewById(R.id.apply_list);
        mineEmptyView = (TextView) findViewById(R.id.mine_empty);
        applyEmptyView = (TextView) findViewById(R.id.apply_empty);

        findViewById(R.id.btn_back).setOnClickListener(new CarpoolMineClickListener(this, (byte) 0));

        findViewById(R.id.btn_refresh).setOnClickListener(new CarpoolMineClickListener(this, (byte) 1));

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new TaskDispatcher(this, (byte) 5));

        loadData();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Fetches again on return only when either list already holds rows; the first load comes
        // from onCreate.
        if (mineList.getChildCount() > 0 || applyList.getChildCount() > 0) {
            loadData();
        }
    }

    /**
     * Both requests go out on every call, each with its own callback instance.
     */
    public final void loadData() {
        ((HttpClient) ApiClientFactory.getClient(this)).request("GET", "carpools/mine", null, new ResponseConverter((byte) 5), new CarpoolMineCallback(this, (byte) 0));
        ((HttpClient) ApiClientFactory.getClient(this)).request("GET", "carpools/applications", null, new ResponseConverter((byte) 5), new CarpoolMineCallback(this, (byte) 1));
    }

    public final LinearLayout createItemView(Carpool carpool, String applyStatus) {
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Puts 10dp between rows, e.g. 25px at density 2.5.
        params.topMargin = Math.round(10.0F * getResources().getDisplayMetrics().density);
        item.setLayoutParams(params);
        
        TextView route = new TextView(this);
        route.setText(carpool.routeText());
        route.setTextSize(14);
        route.setMaxLines(1);
        route.setEllipsize(TextUtils.TruncateAt.END);
        route.setTextColor(getResources().getColor(R.color.text_primary));
        route.setTypeface(null, Typeface.BOLD);
        item.addView(route);
        
        TextView info = new TextView(this);
        String status = carpool.statusText();
        // The info line joins depart, price, a non-empty status and the application label with " ·
        // "; for example, an empty status with applyStatus "accepted" gives depart · price · 已通过.
        StringBuilder sb = new StringBuilder(carpool.departText());
        sb.append(" · ").append(carpool.priceText());
        if (!status.isEmpty()) {
            sb.append(" · ").append(status);
        }
        if (applyStatus != null) {
            sb.append(" · ");
            // Known status codes get labels, unknown ones are shown as received, and a null
            // applyStatus leaves the segment out.
            switch (applyStatus) {
                case "pending": sb.append("报名审核中"); break;
                case "accepted": sb.append("已通过"); break;
                case "rejected": sb.append("未通过"); break;
                case "cancelled": sb.append("已取消"); break;
                default: sb.append(applyStatus); break;
            }
        }
        info.setText(sb.toString());
        info.setTextSize(12);
        info.setTextColor(getResources().getColor(R.color.text_secondary));
        info.setPadding(0, Math.round(3.0F * getResources().getDisplayMetrics().density), 0, 0);
        item.addView(info);
        
        // The row's click listener keeps the carpool the row was built from.
        item.setOnClickListener(new ClickActionListener(this, carpool, (byte) 9));
        return item;
    }
}

/*
 * Shows the VIP centre. onCreate binds the views, shows a level from the local session right away,
 * and then calls loadVipData. That method requests the current status and the privileges only when
 * logged in, and requests the plan list in every case. The replies are handled by VipDataCallback
 * and VipPrivilegesCallback. onResume repeats the load only once the shared status field is
 * non-null, so the load started in onCreate is not doubled by the first resume.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.VipStatus;

import unnamed.ActivityClickListener;
import unnamed.ApiClientFactory;
import unnamed.HttpClient;
import unnamed.OrderListAdapter;
import unnamed.ResourceUtils;
import unnamed.ResponseParser;
import unnamed.SessionManager;
import unnamed.VipDataCallback;
import unnamed.VipPrivilegesCallback;
import unnamed.VipStatusParser;
import unnamed.ViewUtils;

/**
 * VIP 中心：当前会员状态 + 套餐列表 + 会员权益。
 */
public class VipActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public TextView vipStatusText, vipDetailText;
    public TextView emptyView;
    public LinearLayout privilegesBox;
    public OrderListAdapter planAdapter;
    public VipStatus status;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        vipStatusText = findViewById(R.id.vip_status);
        vipDetailText = findViewById(R.id.vip_detail);
        privilegesBox = findViewById(R.id.priv_box);
        emptyView = findViewById(R.id.empty);
        RecyclerView recycler = findViewById(R.id.recycler);

        // The plan list adapter is constructed with this activity.
        planAdapter = new OrderListAdapter(this);
        unnamed.ViewUtils.setLinearLayoutManager(recycler, RecyclerView.VERTICAL);
        recycler.setAdapter(planAdapter);
        unnamed.ResourceUtils.applyListDefaults(recycler, true, true);

        findViewById(R.id.btn_back).setOnClickListener(new unnamed.ActivityClickListener(this, (byte) 7));

        // 先按本地会话显示会员等级
        SessionManager s = SessionManager.getInstance(this);
        // No session and a level of 0 both show the not-a-member text; level 2, for example, shows
        // 当前会员：VIP2. The detail line is cleared in both branches until the server answers.
        if (s.isLoggedIn() && s.getVipLevel() > 0) {
            vipStatusText.setText("当前会员：VIP" + s.getVipLevel());
            vipDetailText.setText("");
        } else {
            vipStatusText.setText("当前未开通会员");
            vipDetailText.setText("");
        }
        // 加载状态、权益与套餐
        loadVipData();
    }

    @Override public final void onResume() {
        super.onResume();
        // While status is still null, a resume does not repeat the request that onCreate has just
        // started.
        if (status != null) loadVipData();
    }

    /** 加载 VIP 状态 + 权益 + 套餐列表。 */
    public final void loadVipData() {
        // 会员状态
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            // Without a session, neither the status request nor the privileges request is sent,
            // and both texts get the logged-out message, replacing what onCreate set. The plan
            // list is still requested.
            vipStatusText.setText("当前未开通会员");
            vipDetailText.setText("登录后可查看会员状态与特权");
        } else {
            ((unnamed.HttpClient) unnamed.ApiClientFactory.create(this)).request("GET", "vip/status", null,
                    new unnamed.VipStatusParser((byte) 3), new unnamed.VipDataCallback(this, (byte) 0));
        }

        // 会员权益
        if (SessionManager.getInstance(this).isLoggedIn()) {
            ((unnamed.HttpClient) unnamed.ApiClientFactory.create(this)).request("GET", "vip/privileges", null,
                    new unnamed.VipStatusParser((byte) 2), new unnamed.VipPrivilegesCallback(this));
        }

        // 套餐列表
        ((unnamed.HttpClient) unnamed.ApiClientFactory.create(this))
                .request("GET", "vip/plans", null, new unnamed.ResponseParser((byte) 7),
                        new unnamed.VipDataCallback(this, (byte) 1));
    }
}

/*
 * Shows the signed-in user's own treehole posts in a single unpaged list, with pull-to-refresh and
 * a refresh button. onCreate sends guests to LoginActivity and finishes before any view is bound;
 * otherwise it wires the adapter and listeners and calls loadMine once. loadMine issues one GET
 * for the whole list and leaves the result to a ResultCallback2. onResume repeats that load only
 * when rows are already present. showEmptyState restyles the empty panel for blank or error
 * states.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;

import unnamed.ApiClientFactory;
import unnamed.RunnableClickListener;
import unnamed.HttpClient;
import unnamed.MineClickListener;
import unnamed.MineRefreshCallback;
import unnamed.OrderListAdapter;
import unnamed.ResourceUtils;
import unnamed.ResultCallback2;
import unnamed.SessionManager;
import unnamed.TypedJsonCodec;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

/**
 * 我的树洞列表 Activity，未登录时先跳登录页。
 */
public class TreeholeMineActivity extends BaseActivity {

    public static final int STATE_NONE = 0;

    public static final int NONE = 0;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View emptyBox;
    public ImageView emptyIcon;
    public TextView emptyTitle;
    public TextView emptyDesc;
    public TextView emptyAction;
    public OrderListAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treehole_mine);
        // setContentView runs before this check, so the layout is inflated even for a guest who is
        // redirected at once.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new android.content.Intent(this, LoginActivity.class));
            finish();
            // Returning here leaves every view field and the adapter null. Calling finish from
            // onCreate makes Android skip onResume, which would otherwise dereference adapter.
            return;
        }

        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
        emptyBox = findViewById(R.id.empty_box);
        emptyIcon = findViewById(R.id.empty_icon);
        TextView titleView = findViewById(R.id.empty_title);
        TextView descView = findViewById(R.id.empty_desc);
        TextView actionView = findViewById(R.id.empty_action);
        emptyTitle = titleView;emptyDesc = descView;emptyAction = actionView;

        findViewById(R.id.btn_back).setOnClickListener(new MineClickListener(this, (byte) 0));
        findViewById(R.id.btn_refresh).setOnClickListener(new MineClickListener(this, (byte) 1));

        // The same MineRefreshCallback class serves as the adapter's callback and, as a second
        // instance, as the refresh listener.
        adapter = new OrderListAdapter(new MineRefreshCallback(this));
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        ResourceUtils.applyRecyclerDefaults(recyclerView, true, true);

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new MineRefreshCallback(this));

        loadMine();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 列表已有数据时，返回页面后重新拉取一次
        if (adapter.items.size() > 0) {
            loadMine();
        }
    }

    public final void loadMine() {
        ((HttpClient) ApiClientFactory.getClient(this)).request("GET", "treehole/mine", null,
                new TypedJsonCodec((byte) 17), new ResultCallback2(this, (byte) 28));
    }

    /** 缺省/错误时切换空白页。 */
    public final void showEmptyState(int iconRes, String title, String desc, String actionText, Runnable actionClick) {
        emptyIcon.setImageResource(iconRes);
        // Uses the same colour rule as the public square: only the alert icon gets the warning
        // tint and the primary title colour.
        boolean isError = (iconRes == R.drawable.ic_alert);
        emptyIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(
                isError ? R.color.warning : R.color.text_hint)));
        emptyTitle.setText(title);
        emptyTitle.setTextColor(getResources().getColor(isError ? R.color.text_primary : R.color.text_body));
        if (desc != null && !desc.isEmpty()) {
            emptyDesc.setVisibility(View.VISIBLE);
            emptyDesc.setText(desc);
        } else {
            emptyDesc.setVisibility(View.GONE);
        }
        // Unlike the public square's version, the action button is always shown here, so callers
        // must pass both a label and a Runnable.
        emptyAction.setVisibility(View.VISIBLE);
        emptyAction.setText(actionText);
        emptyAction.setOnClickListener(new RunnableClickListener(actionClick, (byte) 17));
        ViewUtils2.showEmptyBox(emptyBox);
    }
}

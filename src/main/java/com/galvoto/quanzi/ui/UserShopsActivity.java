/*
 * Lists one user's shops as a paged list. onCreate checks the user_id extra and titles the screen
 * from the optional user_name extra. It then connects an OrderListAdapter to a PagedListLoader
 * whose URL, list parsing and state handling come from UserShopsCallback and a TypedJsonCodec, and
 * starts the first load with refresh. onDestroy detaches the loader.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ActivityClickListener;
import unnamed.OrderListAdapter;
import unnamed.PagedListLoader;
import unnamed.ResourceUtils;
import unnamed.TypedJsonCodec;
import unnamed.UserShopsCallback;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

/**
 * 某用户的店铺列表。
 */
public class UserShopsActivity extends BaseActivity {
    /** Neutral values read by the dispatch classes; not used here. */
    public static final int DEFAULT_FLAG = 0;

    public long userId;
    public OrderListAdapter shopAdapter;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyView;

    public View emptyBox;

    public unnamed.PagedListLoader listLoader;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        // A missing extra reads as 0, so an absent or non-positive id finishes the screen before
        // anything else is set up.
        userId = getIntent().getLongExtra("user_id", 0);
        if (userId <= 0) { finish(); return; }
        // When user_name is null or empty, the title falls back to the generic text; otherwise the
        // name is put in front of 的店铺.
        String userName = getIntent().getStringExtra("user_name");

        ((TextView) findViewById(R.id.title)).setText(
                (userName == null || userName.isEmpty()) ? "TA 的店铺" : userName + " 的店铺");

        refreshLayout = findViewById(R.id.refresh);
        emptyView = findViewById(R.id.empty);
        emptyBox = findViewById(R.id.empty_box);
        unnamed.ViewUtils2.setEmptyText(emptyView, "还没有店铺\nTA 还没有开通店铺");
        RecyclerView recycler = findViewById(R.id.recycler);

        shopAdapter = new OrderListAdapter(new unnamed.UserShopsCallback(this));
        unnamed.ViewUtils.setLinearLayoutManager(recycler, RecyclerView.VERTICAL);
        recycler.setAdapter(shopAdapter);
        unnamed.ResourceUtils.applyListDefaults(recycler, true, true);

        unnamed.PagedListLoader loader = new unnamed.PagedListLoader(this, recycler);
        loader.resetPageSize();
        // The loader receives the refresh layout here, and the same layout also gets its own
        // refresh listener below.
        loader.swipeRefresh = refreshLayout;
        loader.urlProvider = new unnamed.UserShopsCallback(this);
        loader.listener = new unnamed.TypedJsonCodec((byte) 29);
        loader.stateListener = new unnamed.UserShopsCallback(this);
        loader.attachAdapter();
        // The field is assigned only after the loader is fully configured.
        listLoader = loader;

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new unnamed.UserShopsCallback(this));

        findViewById(R.id.btn_back).setOnClickListener(new unnamed.ActivityClickListener(this, (byte) 6));

        // The first page is requested last, after the adapter, loader and listeners are all
        // attached.
        listLoader.refresh();
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        // listLoader stays null when onCreate finished early for an invalid id, hence the check.
        if (listLoader != null) listLoader.detach();
    }
}

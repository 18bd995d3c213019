/*
 * Shows the products one user has for sale as a read-only list. It reuses the generic product list
 * layout with the publish, category, empty-publish and keyword controls hidden. onCreate finishes
 * when no positive user_id is given, builds the title from user_name, then sets up a
 * PagedListLoader. That loader's URL provider, state listener and the refresh listener are
 * UserProductsCallbacks bound to this activity. The first refresh runs at the end of onCreate, and
 * onDestroy detaches the loader.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.BackButtonListener;
import unnamed.MineListAdapter;
import unnamed.PagedListLoader;
import unnamed.ResourceUtils;
import unnamed.TypedJsonCodec;
import unnamed.UserProductsCallbacks;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

/**
 * 用户在售闲置列表页 Activity。
 *
 * 以只读浏览方式查看 TA 正在卖的闲置，隐藏发布、分类和关键词输入等入口。
 */
public class UserProductsActivity extends BaseActivity {
    /** Neutral values read by the dispatch classes; not used here. */
    public static final int STATE_NONE = 0;
    public static final int NONE = 0;
    public PagedListLoader loader;
    public MineListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyText;
    public View emptyBox;
    public long userId;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_product_list);
        userId = getIntent().getLongExtra("user_id", 0L);
        // Finishing here leaves loader null, which is why onDestroy checks it before detaching.
        if (userId <= 0) {
            finish();
            return;
        }
        String intentUserName = getIntent().getStringExtra("user_name");
        String displayTitle;
        if (intentUserName != null && !intentUserName.isEmpty()) {
            // A non-empty name gets " 的闲置" appended; a null or empty name uses the generic title.
            displayTitle = intentUserName.concat(" 的闲置");
        } else {
            displayTitle = "在售闲置";
        }
        ((TextView) findViewById(R.id.title)).setText(displayTitle);

        // 只读浏览：隐藏发布按钮、分类行、空状态发布入口和关键词输入栏。
        View tempView = findViewById(R.id.btn_publish);
        // Each lookup is null-checked, so a view absent from the layout is skipped instead of
        // causing a crash.
        if (tempView != null) tempView.setVisibility(View.GONE);
        tempView = findViewById(R.id.category_row);
        if (tempView != null) tempView.setVisibility(View.GONE);
        tempView = findViewById(R.id.empty_publish);
        if (tempView != null) tempView.setVisibility(View.GONE);
        tempView = findViewById(R.id.input_keyword);
        // For the keyword field, its parent is hidden rather than the field itself, so the
        // surrounding container disappears too; this happens only when the parent is a View.
        if (tempView != null && tempView.getParent() instanceof View) {
            View wrapper = (View) tempView.getParent();
            wrapper.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_back).setOnClickListener(new BackButtonListener(this, (byte) 5));

        refreshLayout = findViewById(R.id.refresh);
        emptyText = findViewById(R.id.empty);
        emptyBox = findViewById(R.id.empty_box);
        // Set once here; nothing in this file changes the empty text later.
        ViewUtils2.setTextSafe(emptyText, "TA 还没有在售的闲置");

        RecyclerView recyclerView = findViewById(R.id.recycler);
        adapter = new MineListAdapter(new UserProductsCallbacks(this));
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        ResourceUtils.applyRecyclerDefaults(recyclerView, true, true);

        // 分页加载器：绑定下拉刷新控件、请求回调、解析器和结果回调。
        PagedListLoader pagedLoader = new PagedListLoader(this, recyclerView);
        // The refresh layout, URL provider, codec and item consumer are all set between
        // resetPageSize() and attachAdapter(), which runs only after every one is in place.
        pagedLoader.resetPageSize();
        pagedLoader.swipeRefresh = refreshLayout;
        pagedLoader.urlProvider = new UserProductsCallbacks(this);
        pagedLoader.listener = new TypedJsonCodec((byte) 22);
        pagedLoader.stateListener = new UserProductsCallbacks(this);
        pagedLoader.attachAdapter();
        // The field is assigned only after configuration and attachAdapter are complete.
        loader = pagedLoader;

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new UserProductsCallbacks(this));
        // The first page is requested only here; later reloads come through the refresh listener
        // set just above.
        if (loader != null) loader.refresh();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // detach runs after super.onDestroy, and only when onCreate got far enough to create the
        // loader.
        if (loader != null) loader.detach();
    }
}

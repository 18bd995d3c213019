/*
 * Lists content the user has marked as not interesting, loaded page by page through a
 * PagedListLoader. onCreate sets the loader's URL provider, response parser and state listener,
 * attaches it, then starts the first load with refresh. onDestroy detaches the loader. reasonLabel
 * turns a reason key into a Chinese display label.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ClickAction;
import unnamed.JsonResponseParser;
import unnamed.ListUtils;
import unnamed.MultiTypeAdapter;
import unnamed.NegativeFeedbackCallbacks;
import unnamed.PagedListLoader;
import unnamed.ResourceUtils;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class NegativeFeedbackActivity extends BaseActivity {
    /** Placeholder value (0) that the shared callback classes read. */
    public static final int DEFAULT_CODE = 0;
    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter feedbackAdapter;
    public TextView emptyText;
    public PagedListLoader paginator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);

        TextView title = findViewById(R.id.title);
        title.setText("不感兴趣的内容");
        // The shared simple-list layout's header action is hidden here, while MyFeedbackActivity
        // shows it.
        findViewById(R.id.action).setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.refresh);
        emptyText = findViewById(R.id.empty);
        ViewUtils2.setText(emptyText, "还没有标记过不感兴趣的内容\n在信息流里长按帖子可以标记");
        RecyclerView recyclerView = findViewById(R.id.recycler);

        feedbackAdapter = new MultiTypeAdapter(new ListUtils((byte) 5), new NegativeFeedbackCallbacks(this));
        ViewUtils.setupLayoutManager(recyclerView, 1);
        recyclerView.setAdapter(feedbackAdapter);
        ResourceUtils.setupRecyclerView(recyclerView, true, true);

        paginator = new PagedListLoader(this, recyclerView);
        paginator.resetPageSize();
        paginator.swipeRefresh = refreshLayout;
        paginator.urlProvider = new JsonResponseParser((byte) 28);
        paginator.listener = new JsonResponseParser((byte) 29);
        paginator.stateListener = new NegativeFeedbackCallbacks(this);
        // Attached only after every loader field is set; the refresh at the end of onCreate then
        // fetches the first page once the views are wired.
        paginator.attachAdapter();

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new NegativeFeedbackCallbacks(this));
        findViewById(R.id.btn_back).setOnClickListener(new ClickAction(this, (byte) 17));
        paginator.refresh();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers the loader not being created.
        if (paginator != null) paginator.detach();
    }

    /**
     * A switch on a String throws NullPointerException for a null reason; any unknown key, such as
     * "video", maps to "内容".
     */
    public static String reasonLabel(String reason) {
        switch (reason) {
            case "job": return "招聘";
            case "product": return "商品";
            case "post": return "帖子";
            case "confession": return "表白";
            default: return "内容";
        }
    }
}

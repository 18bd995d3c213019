/*
 * Shows the signed-in user's submitted feedback in a list, with a header action to submit another.
 * onCreate only wires views, adapter and listeners; loading happens in onResume, so the list is
 * fetched on first display and again each time the screen returns to the foreground. loadFeedback
 * either shows a clickable login prompt when logged out or requests up to 100 items.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ApiClientFactory;
import unnamed.DrmProvider;
import unnamed.FeedbackClickListener;
import unnamed.HttpClient;
import unnamed.JsonResponseParser;
import unnamed.MultiTargetCallback;
import unnamed.MultiTypeAdapter;
import unnamed.ResourceUtils;
import unnamed.SessionManager;
import unnamed.TaskDispatcher;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class MyFeedbackActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter feedbackAdapter;
    public TextView emptyText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);

        TextView title = findViewById(R.id.title);
        title.setText("我的反馈");
        TextView action = findViewById(R.id.action);
        action.setText("再提一条");
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new FeedbackClickListener(this, (byte) 1));

        refreshLayout = findViewById(R.id.refresh);
        emptyText = findViewById(R.id.empty);
        // Default empty message; the logged-out branch of loadFeedback overwrites it with a login
        // prompt.
        ViewUtils2.setText(emptyText, "还没有提交过反馈\n遇到问题可以随时告诉我们");
        RecyclerView recyclerView = findViewById(R.id.recycler);

        feedbackAdapter = new MultiTypeAdapter(new MultiTargetCallback(this, (byte) 4),
                new TaskDispatcher(this, (byte) 27));
        ViewUtils.setupLayoutManager(recyclerView, 1);
        recyclerView.setAdapter(feedbackAdapter);
        ResourceUtils.setupRecyclerView(recyclerView, true, true);

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new DrmProvider(this, (byte) 4));
        findViewById(R.id.btn_back).setOnClickListener(new FeedbackClickListener(this, (byte) 2));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skips loading if onCreate has not created the adapter.
        if (feedbackAdapter != null) loadFeedback();
    }

    public final void loadFeedback() {
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            refreshLayout.setRefreshing(false);
            // Clears any list from an earlier signed-in load, so a signed-out user sees no stale
            // entries.
            feedbackAdapter.setItems(null);
            ViewUtils2.setText(emptyText, "登录后查看我的反馈");
            emptyText.setOnClickListener(new FeedbackClickListener(this, (byte) 0));
            // Visibility is set explicitly only in this branch; the signed-in path does not touch
            // it here.
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        // Removes the login handler set while logged out, so tapping the empty text after sign-in
        // no longer opens login.
        emptyText.setOnClickListener(null);
        ((HttpClient) ApiClientFactory.getClient(this)).request("GET",
                "feedback/mine?limit=100",
                null, new JsonResponseParser((byte) 22), new MultiTargetCallback(this, (byte) 27));
    }

}

/*
 * Lists tasks and shows the user's points. onCreate fills the points label from the session, then
 * sends one GET to tasks, whose result goes to a TaskListCallback built on this activity. Nothing
 * here requests the list again, so it loads once per activity creation.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ActivityClickListener;
import unnamed.ApiClientFactory;
import unnamed.ResourceUtils;
import unnamed.SessionManager;
import unnamed.HttpClient;
import unnamed.ListResponseCallback;
import unnamed.ViewUtils;
import unnamed.OrderListAdapter;
import unnamed.TaskListCallback;

public class TasksActivity extends BaseActivity {
    public static final int NO_VALUE = 0;
    public OrderListAdapter adapter;
    public TextView pointsView;
    public TextView emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasks);

        pointsView = findViewById(R.id.points);
        emptyView = findViewById(R.id.empty);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        adapter = new OrderListAdapter(this);
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        ResourceUtils.setupList(recyclerView, true, true);

        findViewById(R.id.btn_back).setOnClickListener(new ActivityClickListener(this, (byte) 3));
        // The points come from the session, not from the tasks response, so the label shows the
        // value stored when the screen opened.
        pointsView.setText("积分 " + SessionManager.getInstance(this).getPoints());
        ((HttpClient) ApiClientFactory.get(this)).send("GET", "tasks", null, new ListResponseCallback((byte) 24), new TaskListCallback(this, (byte) 0));
    }
}

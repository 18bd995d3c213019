/*
 * Lists the signed-in user's customer-service conversations or tickets under two tabs that share
 * one RecyclerView and one empty view. switchTab restyles the tabs and swaps in the matching
 * adapter and text. loadData then requests the current tab's list with a fresh sequence number.
 * onResume reloads each time the screen returns, and openConversation hands a chosen conversation
 * to CsChatActivity.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.CsConversation;

import unnamed.ApiClientFactory;
import unnamed.TypedConverter;
import unnamed.CsListCallback;
import unnamed.CsListCallbacks;
import unnamed.CsListClickListener;
import unnamed.HttpClient;
import unnamed.ListItemType;
import unnamed.MultiTypeAdapter;
import unnamed.ResourceUtils;
import unnamed.SessionManager;
import unnamed.TicketDisplayAdapter;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class CsListActivity extends BaseActivity {

    public MultiTypeAdapter conversationAdapter;
    public MultiTypeAdapter ticketAdapter;
    public TextView emptyView;
    public RecyclerView listView;
    public SwipeRefreshLayout refreshLayout;
    public TextView threadsTab;
    public TextView ticketsTab;
    public TextView actionButton;
    /**
     * False means the conversation tab; switchTab sets it from the tab index.
     */
    public boolean showingTickets = false;
    /**
     * Pre-incremented once per loadData call, so the first request carries 1. Each value is handed
     * to the callback, so a reply can be compared with the latest request, for example when a tab
     * switch issues request 2 while request 1 is still pending.
     */
    public int requestSeq;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cs_list);
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish(); return;
        }
        ((TextView) findViewById(R.id.title)).setText("在线客服");
        refreshLayout = findViewById(R.id.refresh);
        listView = findViewById(R.id.recycler);
        emptyView = findViewById(R.id.empty);
        actionButton = findViewById(R.id.action);
        threadsTab = findViewById(R.id.seg_threads);
        ticketsTab = findViewById(R.id.seg_tickets);
        findViewById(R.id.btn_back).setOnClickListener(new CsListClickListener(this, (byte) 0));
        threadsTab.setOnClickListener(new CsListClickListener(this, (byte) 1));
        ticketsTab.setOnClickListener(new CsListClickListener(this, (byte) 2));
        actionButton.setOnClickListener(new CsListClickListener(this, (byte) 3));
        // Both adapters live for the whole screen; switching tabs only changes which one the list
        // shows.
        conversationAdapter = new MultiTypeAdapter(new ListItemType((byte) 28), new CsListCallbacks(this, (byte) 2));
        ticketAdapter = new MultiTypeAdapter(new TicketDisplayAdapter(), new CsListCallbacks(this, (byte) 3));
        ViewUtils.setLinearLayout(listView, 1);
        ResourceUtils.configureRecycler(listView, true, true);
        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new CsListCallbacks(this, (byte) 0));
        // Passes false because onResume runs after onCreate and already calls loadData, so loading
        // here would send the first request twice.
        switchTab(0, false);
    }

    @Override
    public final void onResume() { super.onResume(); loadData(); }

    public final void switchTab(int index, boolean refresh) {
        // Any non-zero index selects tickets, so only 0 shows conversations.
        showingTickets = index != 0;
        TextView[] tabs = new TextView[]{threadsTab, ticketsTab};
        for (int i = 0; i < tabs.length; i++) {
            // Null tabs are skipped rather than styled.
            if (tabs[i] == null) continue;
            boolean selected = i == (showingTickets ? 1 : 0);
            tabs[i].setBackgroundResource(selected ? R.drawable.bg_seg_on : R.drawable.bg_action_pill);
            tabs[i].setTextColor(ResourceUtils.getColor(this,
                    selected ? R.color.seg_on_text : R.color.text_secondary));
            tabs[i].setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        actionButton.setText(showingTickets ? "提交工单" : "新建会话");
        listView.setAdapter(showingTickets ? ticketAdapter : conversationAdapter);
        ViewUtils2.setText(emptyView, showingTickets
                ? "还没有提交过工单\n问题不着急可以留工单"
                : "还没有联系过客服\n点右上角发起会话");
        // Hidden on every switch so the previous tab's empty message doesn't linger over the new
        // adapter.
        emptyView.setVisibility(View.GONE);
        if (refresh) loadData();
    }

    public final void loadData() {
        int seq = ++requestSeq;
        if (!showingTickets) {
            ((HttpClient) ApiClientFactory.get(this)).request("GET", "cs/conversations", null,
                    new TypedConverter((byte) 17), new CsListCallback(this, seq, (byte) 0));
        } else {
            ((HttpClient) ApiClientFactory.get(this)).request("GET", "cs/tickets", null,
                    new TypedConverter((byte) 20), new CsListCallback(this, seq, (byte) 1));
        }
    }

    public final void openConversation(CsConversation conv) {
        // Skips null or non-positive ids, which CsChatActivity would reject by finishing anyway.
        if (conv == null || conv.id <= 0) return;
        Intent intent = new Intent(this, CsChatActivity.class);
        intent.putExtra("conversation_id", conv.id);
        intent.putExtra("subject", conv.title());
        // The status travels along so the chat screen can set its controls before messages load;
        // an empty title falls back to a default there.
        intent.putExtra("status", conv.status);
        startActivity(intent);
    }

    public static final int DEFAULT_MODE = 0;
    /** Same value as DEFAULT_MODE, under the names the dispatch classes use. */
    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_VALUE = 0;
}

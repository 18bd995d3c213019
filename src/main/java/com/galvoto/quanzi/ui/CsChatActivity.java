/*
 * Shows one customer-service conversation, identified by a positive conversation_id extra, with a
 * message list, an input bar and an end button. updateStatusUi maps the status string to which
 * controls are visible. loadMessages fetches up to 100 messages and passes its first flag on to
 * the callback. statusListener is registered with ForegroundMonitor only between onResume and
 * onPause.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;

import unnamed.ApiClientFactory;
import unnamed.TypedConverter;
import unnamed.CsChatListener;
import unnamed.CsChatToolbarListener;
import unnamed.DispatchRunnable;
import unnamed.ForegroundMonitor;
import unnamed.HttpClient;
import unnamed.TypedCallback;
import unnamed.Refresher;
import unnamed.ResourceUtils;
import unnamed.SocketEventHandler;
import unnamed.ViewInsetsHelper;
import unnamed.ViewUtils;

public class CsChatActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;
    /** Same value as DEFAULT_MODE, under the names the dispatch classes use. */
    public static final int UNSET = 0;

    public long conversationId;
    public Refresher messageAdapter;
    public RecyclerView messageList;
    public EditText inputField;
    public TextView sendButton;
    public TextView endButton;
    public TextView statusView;
    public TextView waitingHint;
    public TextView titleView;
    public View inputBar;

    /**
     * Used when the intent has no status or an empty one; any value other than waiting or closed
     * counts as open for sending.
     */
    public String status = "active";
    public boolean loading;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cs_chat);
        conversationId = getIntent().getLongExtra("conversation_id", 0);
        // A missing or non-positive id closes the screen at once, before any view is looked up.
        if (conversationId <= 0) { finish(); return; }
        String subject = getIntent().getStringExtra("subject");
        String initStatus = getIntent().getStringExtra("status");
        if (initStatus != null && !initStatus.isEmpty()) status = initStatus;

        titleView = findViewById(R.id.title);
        statusView = findViewById(R.id.subtitle);
        sendButton = findViewById(R.id.btn_send);
        endButton = findViewById(R.id.btn_end);
        inputField = findViewById(R.id.input);
        inputBar = findViewById(R.id.input_bar);
        waitingHint = findViewById(R.id.waiting_hint);
        messageList = findViewById(R.id.recycler);

        titleView.setText(subject == null || subject.isEmpty() ? "在线客服" : subject);
        messageAdapter = new Refresher();
        ViewUtils.setLinearLayout(messageList, 1);
        messageList.setAdapter(messageAdapter);
        ResourceUtils.configureRecycler(messageList, false, true);

        findViewById(R.id.btn_back).setOnClickListener(new CsChatToolbarListener(this, (byte) 0));
        sendButton.setOnClickListener(new CsChatToolbarListener(this, (byte) 1));
        endButton.setOnClickListener(new CsChatToolbarListener(this, (byte) 2));
        View root = findViewById(android.R.id.content);
        // The insets listener is attached only when the content root is found.
        if (root != null) ViewInsetsHelper.setInsetsListener(root, new CsChatListener(this, (byte) 1));

        updateStatusUi();
        loadMessages(true);
    }

    @Override
    public final void onResume() { super.onResume(); ForegroundMonitor.addListener(statusListener); ForegroundMonitor.attach(this); }

    @Override
    public final void onPause() { super.onPause(); ForegroundMonitor.removeListener(statusListener); ForegroundMonitor.detach(); }

    /**
     * Initialized at construction, so it already exists when onResume first registers it.
     */
    public final SocketEventHandler statusListener =
            new SocketEventHandler(this, (byte) 3);

    public final void loadMessages(boolean first) {
        ((HttpClient) ApiClientFactory.get(this)).request("GET",
                "cs/conversations/" + conversationId + "/messages?limit=100", null,
                new TypedConverter((byte) 15),
                new TypedCallback(this, first, (byte) 6));
    }

    public final void updateStatusUi() {
        boolean waiting = "waiting".equals(status);
        boolean closed = "closed".equals(status);
        // Example: waiting hides the input bar and end button and shows the queue hint; closed
        // hides them and turns the hint into a tappable restart prompt; active shows both controls
        // and hides the hint.
        boolean canSend = !waiting && !closed;
        inputBar.setVisibility(canSend ? View.VISIBLE : View.GONE);
        waitingHint.setVisibility(waiting ? View.VISIBLE : View.GONE);
        endButton.setVisibility(canSend ? View.VISIBLE : View.GONE);
        if (waiting) {
            waitingHint.setText("正在为你接入客服，请稍候…");
        } else if (closed) {
            // The visibility call above hid the hint for this state, so it is made visible again
            // here.
            waitingHint.setVisibility(View.VISIBLE);
            waitingHint.setText("会话已结束，点这里可重新发起");
            waitingHint.setOnClickListener(new CsChatToolbarListener(this, (byte) 3));
        } else {
            // Clears any restart click left from an earlier closed state, so the hint can't be
            // tapped once the status allows sending again.
            waitingHint.setOnClickListener(null);
        }
        statusView.setVisibility(View.VISIBLE);
        statusView.setText(waiting ? "排队中" : closed ? "已结束" : "客服在线");
        statusView.setTextColor(ResourceUtils.getColor(this, canSend ? R.color.brand : R.color.text_hint));
    }

    public final void scrollToBottom() {
        // Casts the adapter's source to an ArrayList; an empty list skips the scroll.
        if (((ArrayList<?>) messageAdapter.source).size() <= 0) return;
        messageList.post(new DispatchRunnable(this, (byte) 18));
    }
}

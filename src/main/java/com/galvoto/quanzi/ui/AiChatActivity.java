/*
 * Runs a chat with the AI search endpoint for a logged-in user, one question at a time. onCreate
 * builds a reverse-laid-out message list, one suggestion chip per entry in suggestedQueries, and
 * the send, clear and back handlers. It then sends any initial query carried by the launching
 * intent. sendMessage validates the text and does nothing while isSending is set. Otherwise it
 * adds the user message and a thinking placeholder to both messages and the adapter, then requests
 * search/ai with the URL-encoded text.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.AiMessage;

import unnamed.AiChatClickListener;
import unnamed.AiMessageAdapter;
import unnamed.AnimationUtil;
import unnamed.ApiClientFactory;
import unnamed.AvatarLoader;
import unnamed.ClickActionListener;
import unnamed.CountHintWatcher;
import unnamed.DispatchRunnable;
import unnamed.DispatchWrapper;
import unnamed.HttpClient;
import unnamed.ResourceUtils;
import unnamed.ResponseConverter;
import unnamed.SearchSubmitListener;
import unnamed.SessionManager;
import unnamed.TipBar;
import unnamed.ViewUtils;

/**
 * AI 助手对话页。
 *
 * 流程
 *   1. 空态引导：显示建议问法 chip
 *   2. 用户发消息 → GET /search/ai?q=
 */
public class AiChatActivity extends BaseActivity {
    public android.widget.LinearLayout chipBox;
    public androidx.recyclerview.widget.RecyclerView messageList;
    public AiMessageAdapter chatAdapter;
    public final java.util.ArrayList<AiMessage> messages = new java.util.ArrayList<>();
    public android.widget.EditText inputEdit;
    public android.widget.TextView countHint;
    /** 空态容器，有消息后隐藏 */
    public View emptyBox;
    public android.widget.TextView topName, topIntro;
    public android.widget.ImageView topAvatar;
    /**
     * Set in sendMessage just before the request goes out. While it is true, sendFromInput and
     * sendMessage return without doing anything.
     */
    public boolean isSending;
    public boolean isDestroyed;
    public AiMessage thinkingMessage;

    /** 快捷 chip 的建议问句 */
    public static final String[] suggestedQueries = {"附近有什么好吃的", "最近有什么二手好物", "学校附近有兼职吗", "社区最近在聊什么"};

    // ==================== 生命周期 ====================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_chat);
        // The login check runs before any view lookup. The return keeps the rest of onCreate from
        // wiring views on an activity that is finishing.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        messageList = findViewById(R.id.message_list);
        inputEdit = findViewById(R.id.input);
        emptyBox = findViewById(R.id.empty_box);
        chipBox = findViewById(R.id.chip_box);
        topName = findViewById(R.id.top_name);
        topIntro = findViewById(R.id.top_intro);
        topAvatar = findViewById(R.id.top_avatar);
        countHint = findViewById(R.id.count_hint);
        if (inputEdit != null && countHint != null) {
            inputEdit.addTextChangedListener(new CountHintWatcher(this, (byte) 0));
        }
        // 加载顶栏头像
        AvatarLoader.loadAvatar(topAvatar);
        // 空态大头像
        AvatarLoader.loadAvatar((android.widget.ImageView) findViewById(R.id.ai_empty_avatar));

        findViewById(R.id.btn_back).setOnClickListener(new AiChatClickListener(this, (byte) 0));
        findViewById(R.id.btn_send).setOnClickListener(new AiChatClickListener(this, (byte) 1));
        inputEdit.setOnEditorActionListener(new SearchSubmitListener(this, (byte) 0));
        findViewById(R.id.btn_clear).setOnClickListener(new AiChatClickListener(this, (byte) 2));

        // RecyclerView 适配器
        chatAdapter = new AiMessageAdapter(this);
        androidx.recyclerview.widget.LinearLayoutManager llm = new androidx.recyclerview.widget.LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Reverse layout puts adapter position 0 at the bottom, next to the input. stackFromEnd
        // keeps a short conversation anchored there instead of at the top.
        llm.setReverseLayout(true);
        llm.setStackFromEnd(true);
        messageList.setLayoutManager(llm);
        messageList.setAdapter(chatAdapter);
        ResourceUtils.setupList(messageList, false, false);

        // chip
        chipBox.removeAllViews();
        // Each chip carries its own query string in its listener. It takes a full-width row with a
        // 9dp gap above it, converted for the screen's density by dp.
        for (String q : suggestedQueries) {
            android.widget.TextView chip = new android.widget.TextView(this);
            chip.setText(q);
            chip.setTextSize(14);
            chip.setTextColor(ResourceUtils.getColor(this, R.color.text_body));
            chip.setBackgroundResource(R.drawable.bg_glass_pill);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(dp(16), dp(9), dp(16), dp(9));
            chip.setOnClickListener(new ClickActionListener(this, q, (byte) 0));
            AnimationUtil.applyPressFeedback(chip);
            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(9);
            chipBox.addView(chip, lp);
        }

        updateEmptyState();

        // 携带初始问句进入时，进页后立即提交
        String introQuery = getIntent().getStringExtra("query");
        if (introQuery != null && !introQuery.trim().isEmpty()) sendMessage(introQuery.trim());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 标记已销毁，供异步回调判断
        isDestroyed = true;
    }

    // ==================== 发送 ====================

    public final void sendFromInput() {
        String text = ViewUtils.getTrimmedText(inputEdit);
        // Empty input gets its own tip before the shared length check. The input is cleared only
        // after every check passes, so rejected text stays for editing.
        if (TextUtils.isEmpty(text)) {
            TipBar.showTip(this, "说点什么吧");
            return;
        }
        if (isSending) return;
        String err = validateQuery(text);
        if (err != null) {
            TipBar.showTip(this, err);
            return;
        }
        inputEdit.setText("");
        AnimationUtil.hideKeyboard(inputEdit);
        sendMessage(text);
    }

    public final void sendMessage(String text) {
        if (isSending) return;
        // Validation is repeated here because the intent query in onCreate calls sendMessage
        // directly, without going through sendFromInput.
        String err = validateQuery(text);
        if (err != null) {
            TipBar.showTip(this, err);
            return;
        }
        isSending = true;

        AiMessage userMsg = AiMessage.user(text);
        messages.add(userMsg);
        chatAdapter.prependMessage(userMsg);
        // The placeholder is kept in thinkingMessage as well as in both lists, so that exact
        // object can later be located with indexOfMessage.
        thinkingMessage = AiMessage.thinking();
        messages.add(thinkingMessage);
        chatAdapter.prependMessage(thinkingMessage);
        updateEmptyState();
        scrollToBottom();

        // 后端接口 GET /search/ai?q=...
        ((HttpClient) ApiClientFactory.getClient(AiChatActivity.this)).request("GET", "search/ai?q=" + ViewUtils.urlEncode(text), null, new ResponseConverter((byte) 9),
        new DispatchWrapper(this, (byte) 3));
    }

    // ==================== 工具 ====================

    public static String validateQuery(String text) {
        // Length is measured after trimming, and null counts as 0. One character or blank input
        // returns the 2-character message, 201 characters returns the 200-limit message with the
        // count, and 2 to 200 returns null.
        int len = text == null ? 0 : text.trim().length();
        if (len < 2) return "至少说 2 个字";
        if (len > 200) return ViewUtils.concatWithInt(len, "最多 200 个字，当前 ", " 个");
        return null;
    }

    public final int indexOfMessage(AiMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            // This compares identity, not equals, so only the very instance that was added
            // matches. A miss returns NO_POSITION, which is -1.
            if (messages.get(i) == message) return i;
        }
        return RecyclerView.NO_POSITION;
    }

    public final void updateEmptyState() {
        if (emptyBox == null) return;
        // Visibility follows the adapter's own list, not messages, so the empty box hides as soon
        // as the adapter holds a message.
        emptyBox.setVisibility(chatAdapter.messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void scrollToBottom() {
        if (messageList == null) return;
        if (chatAdapter.messages.size() == 0) return;
        // Posting moves the scroll to a later pass of the main thread, after the current list
        // updates. An empty list returns early because there is nothing to scroll to.
        messageList.post(new DispatchRunnable(this, (byte) 0));
    }

    public final int dp(int v) {
        // Rounds density times v; for example, 16 at density 2.75 gives 44 pixels.
        return Math.round(getResources().getDisplayMetrics().density * v);
    }

    /** 启动对话页，可带一个初始问句 */
    public static void start(android.content.Context ctx, String query) {
        if (ctx == null) return;
        Intent intent = new Intent(ctx, AiChatActivity.class);
        // A blank query is not attached, so onCreate opens on the empty state without sending
        // anything. A non-blank query is trimmed before it is stored.
        if (query != null && !query.trim().isEmpty()) intent.putExtra("query", query.trim());
        ctx.startActivity(intent);
    }


}

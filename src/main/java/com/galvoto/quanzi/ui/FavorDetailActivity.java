/*
 * Shows one help request and its replies, and lets the user reply. onCreate reads favor_id,
 * finishes when it is not positive, binds the views and click handlers, then sends two separate
 * GETs: loadFavor for the request itself and loadReplies for its replies, each with its own
 * callback. submitReply checks login, solved state, empty text and an in-flight send, in that
 * order, before posting. It then marks replying and dims the send button, and hands the response
 * to FavorDetailCallback tag 1.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Favor;

import unnamed.ApiClientFactory;
import unnamed.FavorDetailCallback;
import unnamed.FavorDetailClickListener;
import unnamed.FavorRepliesCallback;
import unnamed.HttpClient;
import unnamed.JsonUtils;
import unnamed.ResponseParser3;
import unnamed.SearchSubmitListener;
import unnamed.SessionManager;
import unnamed.TipBar;
import unnamed.ViewUtils;

public class FavorDetailActivity extends BaseActivity {

    public static final int INITIAL_PAGE = 0;
    public static final int requestCode = 0;

    public long favorId;
    public Favor favor;
    public TextView typeView, titleView, stateView, metaView, contentView;
    public LinearLayout imageBox;
    public TextView replyTitleView, replyEmpty;
    public LinearLayout replyList;
    public EditText replyInput;
    public TextView sendButton;
    /**
     * Set by submitReply to refuse a second post while one is being sent.
     */
    public boolean replying;
    public boolean pending;
    public View scrollView;

    /**
     * Rounds dp times screen density. For example, 12dp at density 2.75 gives 33 px.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }


    /**
     * Fetches the request at favors/posts/{favorId}; FavorDetailCallback tag 0 takes the result.
     */
    public final void loadFavor() {
        ((HttpClient) ApiClientFactory.get(this)).request(
                "GET",
                "favors/posts/" + favorId,
                null,
                new ResponseParser3((byte) 11),
                new FavorDetailCallback(this, (byte) 0)
        );
    }

    /**
     * Replies come from their own endpoint and callback, so they load apart from the request
     * details.
     */
    public final void loadReplies() {
        ((HttpClient) ApiClientFactory.get(this)).request(
                "GET",
                "favors/posts/" + favorId + "/replies",
                null,
                new ResponseParser3((byte) 10),
                new FavorRepliesCallback(this)
        );
    }

    public final void submitReply() {
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // favor is null until loadFavor's callback sets it. Until then the solved check is skipped
        // and a reply may still be posted.
        if (favor != null && favor.done()) {
            TipBar.showTip(this, "这条求助已解决，不用再回复了");
            return;
        }
        final String content = ViewUtils.getTrimmedText(replyInput);
        // Text is trimmed first, so whitespace-only input counts as empty and shows the prompt.
        if (TextUtils.isEmpty(content)) {
            TipBar.showTip(this, "说一句你想怎么帮");
            return;
        }
        // Checked after validation, so an empty or solved case still shows its tip even while a
        // send is in flight.
        if (replying) {
            return;
        }
        replying = true;
        // The button is disabled and dimmed to half opacity so it looks and acts inactive during
        // the POST.
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.5f);
        ((HttpClient) ApiClientFactory.get(this)).request(
                "POST",
                "favors/posts/" + favorId + "/replies",
                JsonUtils.of("content", content),
                new ResponseParser3((byte) 12),
                new FavorDetailCallback(this, (byte) 1)
        );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor_detail);
        // A missing extra yields 0, which fails the check below, as does any negative id.
        favorId = getIntent().getLongExtra("favor_id", 0L);
        if (favorId <= 0) {
            finish();
            return;
        }
        typeView = findViewById(R.id.type);
        titleView = findViewById(R.id.title);
        stateView = findViewById(R.id.state);
        metaView = findViewById(R.id.meta);
        contentView = findViewById(R.id.content);
        imageBox = findViewById(R.id.image_box);
        replyTitleView = findViewById(R.id.reply_title);
        replyList = findViewById(R.id.reply_list);
        replyEmpty = findViewById(R.id.reply_empty);
        replyInput = findViewById(R.id.input_reply);
        sendButton = findViewById(R.id.btn_send);
        scrollView = findViewById(R.id.scroll);
        findViewById(R.id.btn_back).setOnClickListener(new FavorDetailClickListener(this, (byte) 0));
        findViewById(R.id.btn_more).setOnClickListener(new FavorDetailClickListener(this, (byte) 1));
        sendButton.setOnClickListener(new FavorDetailClickListener(this, (byte) 2));
        // The keyboard action on the reply box goes through SearchSubmitListener tag 5.
        replyInput.setOnEditorActionListener(new SearchSubmitListener(this, (byte) 5));
        // Both requests go out back to back; neither waits for the other.
        loadFavor();
        loadReplies();
    }
}

/*
 * Shows one post fetched from "rb/posts/{id}" and lets a signed-in user vote it up or down. The id
 * comes from the "rb_id" extra, and a missing or non-positive id closes the screen at once. The
 * detail and vote requests both report to an RbDetailCallback holding this activity, which shares
 * the rb, voteState and isVoting fields with these methods. refreshVoteButtons reads rb, so it can
 * only run once the detail has been loaded.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Rb;

import org.json.JSONObject;

import unnamed.ApiClientFactory;
import unnamed.AvatarLoader;
import unnamed.DetailClickListener;
import unnamed.HttpClient;
import unnamed.JsonUtils;
import unnamed.ModelParserDispatch;
import unnamed.RbDetailCallback;
import unnamed.SessionManager;

public class RbDetailActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;
    public static final int initialValue = 0;
    /**
     * Read from the "rb_id" extra with default 0; zero or a negative value finishes the activity
     * before any view is bound.
     */
    public long rbId;
    /**
     * Null until the detail response assigns it; vote ignores taps while it is null, and
     * refreshVoteButtons dereferences it.
     */
    public Rb rb;

    public TextView typeView, timeView, merchantView;
    public TextView contentView;
    public LinearLayout imageBox;
    public TextView upButton, downButton;
    public TextView authorNameView;
    public ImageView authorAvatarView;
    public ImageView moreButton;
    public TextView shopLinkView;

    /**
     * Uses the values vote works with: 1 for up, -1 for down, 0 for no vote.
     */
    public int voteState = 0;
    public boolean isLoaded = false;
    /**
     * vote returns early while this is true, so overlapping vote requests are not sent.
     */
    public boolean isVoting = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rb_detail);

        rbId = getIntent().getLongExtra("rb_id", 0);
        if (rbId <= 0) { finish(); return; }

        typeView = findViewById(R.id.type);
        timeView = findViewById(R.id.time);
        merchantView = findViewById(R.id.merchant);
        shopLinkView = findViewById(R.id.shop_link);
        contentView = findViewById(R.id.content);
        imageBox = findViewById(R.id.image_box);
        upButton = findViewById(R.id.btn_up);
        downButton = findViewById(R.id.btn_down);
        authorNameView = findViewById(R.id.author_name);
        authorAvatarView = findViewById(R.id.author_avatar);
        moreButton = findViewById(R.id.btn_more);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        moreButton.setOnClickListener(new DetailClickListener(this, (byte) 1));

        // Up sends 1 and down sends -1; vote turns a repeat tap on the same button into clearing
        // the vote.
        upButton.setOnClickListener(v -> vote(1));
        downButton.setOnClickListener(v -> vote(-1));

        shopLinkView.setOnClickListener(new DetailClickListener(this, (byte) 4));

        loadDetail();
    }

    public final void loadDetail() {
        ((HttpClient) ApiClientFactory.getClient(this)).request("GET", "rb/posts/" + rbId, null,
                new ModelParserDispatch((byte) 22), new RbDetailCallback(this, (byte) 0));
    }

    /**
     * Labels carry the current counts, and at most one button looks active, the one matching
     * voteState.
     */
    public final void refreshVoteButtons() {
        upButton.setText("赞 " + rb.upCount);
        downButton.setText("踩 " + rb.downCount);
        styleVoteButton(upButton, voteState == 1, R.color.tone_amber, R.color.g_like);
        styleVoteButton(downButton, voteState == -1, R.color.tone_pink, R.color.text_primary);
    }

    /**
     * An active button gets a rounded background (radius 10) in activeBg and activeText for its
     * text; an inactive one falls back to the white button background and secondary text colour.
     */
    public final void styleVoteButton(TextView view, boolean active, int activeBg, int activeText) {
        if (active) {
            view.setBackground(AvatarLoader.createRoundBackground(this, activeBg, 10f));
            view.setTextColor(getResources().getColor(activeText));
        } else {
            view.setBackgroundResource(R.drawable.bg_btn_white);
            view.setTextColor(getResources().getColor(R.color.text_secondary));
        }
    }

    public final void vote(int value) {
        // A signed-out user is sent to login without finishing, so back returns to this post.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Taps are ignored until the detail has loaded and while an earlier vote request is
        // pending.
        if (rb == null || isVoting) return;
        // For example, with voteState 1, tapping up sends 0 and tapping down sends -1; with
        // voteState 0, tapping up sends 1.
        int newState = voteState == value ? 0 : value;
        // voteState is not changed here; only the new value is sent, as "value" in the body, to a
        // path built from rb.id.
        isVoting = true;

        JSONObject body = JsonUtils.jsonOf("value", newState);
        ((HttpClient) ApiClientFactory.getClient(this)).request("POST", "rb/posts/" + rb.id + "/vote", body,
                new ModelParserDispatch((byte) 23), new RbDetailCallback(this, (byte) 1));
    }
}

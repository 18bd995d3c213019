/*
 * Shows a single treehole post with its images, comments and like state, and lets a logged-in user
 * add a comment. onCreate finishes at once unless a positive treehole_id extra is present. It then
 * binds views and sends two GETs: treehole/<id> to a TreeholeCallback and treehole/<id>/comments
 * to a CommentListCallback. sendComment posts to the same comments path, disabling the send button
 * before the request. updateLikeView repaints the like state from the treehole field and does
 * nothing until that field is set.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Treehole;

import java.util.Set;

import org.json.JSONObject;

import unnamed.SearchSubmitListener;
import unnamed.ApiClientFactory;
import unnamed.TreeholeCallback;
import unnamed.CommentListCallback;
import unnamed.TreeholeSubmitter;
import unnamed.SessionManager;
import unnamed.HttpClient;
import unnamed.TypedJsonCodec;
import unnamed.ViewUtils;
import unnamed.JsonUtils;
import unnamed.TipBar;
import unnamed.TreeholeDetailClickListener;

public class TreeholeDetailActivity extends BaseActivity {

    public static final int NO_VALUE = 0;

    public long treeholeId;
    public Treehole treehole;
    public TextView contentView;
    public TextView timeView;
    public TextView commentTitle;
    public TextView commentEmpty;
    public LinearLayout imageBox;
    public LinearLayout commentList;
    public EditText inputComment;
    public TextView sendButton;
    public View likeBox;
    public ImageView likeIcon;
    public TextView likesView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treehole_detail);

        treeholeId = getIntent().getLongExtra("treehole_id", 0L);
        // A missing extra gives 0, so a non-positive id finishes before any view is bound.
        if (treeholeId <= 0) {
            finish();
            return;
        }

        contentView = findViewById(R.id.content);
        timeView = findViewById(R.id.time);
        imageBox = findViewById(R.id.image_box);
        commentTitle = findViewById(R.id.comment_title);
        commentList = findViewById(R.id.comment_list);
        commentEmpty = findViewById(R.id.comment_empty);
        inputComment = findViewById(R.id.input_comment);
        sendButton = findViewById(R.id.btn_send);
        likeBox = findViewById(R.id.like_box);
        likeIcon = findViewById(R.id.like_icon);
        likesView = findViewById(R.id.likes);

        findViewById(R.id.btn_back).setOnClickListener(new TreeholeDetailClickListener(this, (byte) 0));
        findViewById(R.id.btn_more).setOnClickListener(new TreeholeDetailClickListener(this, (byte) 1));
        sendButton.setOnClickListener(new TreeholeDetailClickListener(this, (byte) 2));
        inputComment.setOnEditorActionListener(new SearchSubmitListener(this, (byte) 12));
        likeBox.setOnClickListener(new TreeholeDetailClickListener(this, (byte) 3));

        loadDetail();
        loadComments();
    }

    public final void loadDetail() {
        ((HttpClient) ApiClientFactory.get(this)).request("GET", "treehole/" + treeholeId, null, new TypedJsonCodec((byte) 11), new TreeholeCallback(this, (byte) 1));
    }

    /**
     * Builds the path from "treehole/", the id and "/comments"; sendComment posts to the same
     * path.
     */
    public final void loadComments() {
        ((HttpClient) ApiClientFactory.get(this)).request("GET", ViewUtils.appendLongAndString(new StringBuilder("treehole/"), treeholeId, "/comments"), null, new TypedJsonCodec((byte) 13), new CommentListCallback(this));
    }

    /**
     * Returns early while treehole is null. The icon, tint and text colour all follow liked, and
     * the count is shown only when positive, so a zero count shows empty text instead of "0".
     */
    public final void updateLikeView() {
        if (treehole == null) return;
        boolean liked = treehole.liked;
        Set likedIds = TreeholeSubmitter.likedIds;
        likeIcon.setImageResource(liked ? R.drawable.ic_like_on : R.drawable.ic_like);
        int color = getResources().getColor(treehole.liked ? R.color.like_on : R.color.text_hint);
        likeIcon.setColorFilter(color);
        likesView.setTextColor(color);
        likesView.setText(treehole.likeCount > 0 ? String.valueOf(treehole.likeCount) : "");
    }

    /**
     * A guest is sent to login with the typed text left in the box. Input that is blank after
     * trimming shows a tip and sends nothing. Otherwise the button is disabled before the request,
     * and the body is a JSON object with one field, content.
     */
    public final void sendComment() {
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        String content = ViewUtils.getTrimmedText(inputComment);
        if (TextUtils.isEmpty(content)) {
            TipBar.showTip(this, "说点什么吧");
            return;
        }
        sendButton.setEnabled(false);
        JSONObject body = JsonUtils.objectOf("content", content);
        ((HttpClient) ApiClientFactory.get(this)).request("POST", ViewUtils.appendLongAndString(new StringBuilder("treehole/"), treeholeId, "/comments"), body, new TypedJsonCodec((byte) 12), new TreeholeCallback(this, (byte) 2));
    }

    /**
     * Multiplies dp by the display density and rounds to the nearest pixel: 3dp at density 2.75
     * gives 8.25, which becomes 8.
     */
    public final int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}

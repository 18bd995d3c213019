/*
 * Shows one confession post with its comment thread and lets the user like, favorite, share,
 * report, delete, edit and comment on it. The post is chosen by the "confession_id" intent extra,
 * and the screen closes at once if that id is missing or not positive. onCreate binds the views,
 * wires the buttons, then starts two GET requests, one for the post and one for up to 20 comments;
 * each response goes to a DetailRequestCallback that holds this activity. startReply sets replyTo
 * and clearReplyTarget clears it; sendComment reads it to decide whether the new comment carries a
 * parent_id. networkListener is registered with ForegroundMonitor only between onResume and
 * onPause.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.Confession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionClickListener;
import unnamed.ConfessionDetailClickListener;
import unnamed.ApiCallback;
import unnamed.ApiResultMapper;
import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.AnimationUtil;
import unnamed.AvatarLoader;
import unnamed.ItemLongClickListener;
import unnamed.CommentPanel;
import unnamed.DateFormatter;
import unnamed.DetailRequestCallback;
import unnamed.ForegroundMonitor;
import unnamed.HttpClient;
import unnamed.ItemClickListener;
import unnamed.LoginResultCallback;
import unnamed.MentionHelper;
import unnamed.MultiModeResultContract;
import unnamed.MultiTaskHolder;
import unnamed.ReplyActionListener;
import unnamed.ResourceUtils;
import unnamed.ScheduledTask;
import unnamed.SearchSubmitListener;
import unnamed.SessionManager;
import unnamed.SocketEventHandler;
import unnamed.TextFormatter;
import unnamed.TipBar;
import unnamed.JsonUtils;
import unnamed.ViewUtils;
import androidx.activity.result.ActivityResultLauncher;

public class ConfessionDetailActivity extends BaseActivity {

    public static final int ZERO = 0;
    public static final int NONE = 0;
    /**
     * Holds the list last passed to showComments, in server order with replies mixed in; it is
     * cleared and refilled on each render, never appended to.
     */
    public final ArrayList comments = new ArrayList<>();
    /**
     * When non-null, the next sendComment posts a reply under this comment's id; null means a
     * top-level comment.
     */
    public Comment replyTo;
    /**
     * Registered in a field initializer, so it runs while the activity is constructed;
     * registerForActivityResult must be called before the activity reaches STARTED.
     */
    public final ActivityResultLauncher loginLauncher = (ActivityResultLauncher) registerForActivityResult(
            new MultiModeResultContract((byte) 4), new LoginResultCallback(this));
    /**
     * Set only in onCreate; once onCreate gets past its check the value is above zero, and every
     * URL and request body in this class uses it.
     */
    public long confessionId;
    public Confession confession;
    public ImageView avatarView, likeIcon, favIcon;
    public TextView categoryView, anonymousBadge, authorView, metaView, contentView, targetView,
            likeCountView, commentCountView, commentTitleView, commentEmptyView, viewsView;
    public View likeBox, commentBox, favBox, shareBox;
    public TextView reportButton, deleteButton, editButton;
    public LinearLayout imageBox, commentList;
    public EditText commentInput;
    public TextView sendButton;
    public View replyBar;
    public TextView replyTargetView;
    public long lastClickTime;
    /**
     * Only cancelled in onDestroy when non-null; nothing in this class assigns it.
     */
    public ScheduledTask requestTask;
    public long lastRefreshTime;
    /** Highest AI comment id seen when an AI reply was asked for; newer AI comments are the reply. */
    public long aiCutoffId;
    /**
     * Kept in a final field so the same instance is passed to addListener and to both
     * removeListener calls.
     */
    public final SocketEventHandler networkListener = new SocketEventHandler(this, (byte) 2);

    /**
     * A zero or negative count hides the view instead of showing 0. A view that is still animating
     * is left alone, so an in-progress animation is not overwritten; e.g. likeCount 0 gives GONE
     * and 12 gives a VISIBLE view with the formatted count in the given color.
     */
    public final void showCount(TextView textView, int count, int colorResId) {
        if (textView == null || AnimationUtil.isAnimating(textView)) return;
        if (count > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(DateFormatter.formatCount(count));
            textView.setTextColor(ResourceUtils.getColor(this, colorResId));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Short clicks work on every row, but the long-press listener is set only for the viewer's own
     * comments.
     */
    public final void bindCommentClicks(View row, Comment comment) {
        row.setOnClickListener(new ItemClickListener(this, comment, (byte) 12));
        // Only the author of a comment gets the long-press actions
        if (comment.userId > 0 && comment.userId == SessionManager.getInstance(this).getUserId()) {
            row.setOnLongClickListener(new ItemLongClickListener(this, comment, (byte) 2));
        } else {
            // Clears any long-press listener on rows that are not the viewer's own.
            row.setOnLongClickListener(null);
        }
    }

    /**
     * Restores the default hint and hides the reply bar, so the next send becomes a top-level
     * comment again.
     */
    public final void clearReplyTarget() {
        replyTo = null;
        commentInput.setHint("说点什么…");
        replyBar.setVisibility(View.GONE);
        replyTargetView.setText("");
    }

    /**
     * Opens LoginActivity with a plain startActivity, not loginLauncher, and returns false so the
     * caller stops. The user's action is not retried after logging in.
     */
    public final boolean ensureLoggedIn() {
        if (SessionManager.getInstance(this).isLoggedIn()) return true;
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    /**
     * Fetches at most 20 comments for this confession. Replies whose parent falls outside those 20
     * are handled in showComments.
     */
    public final void loadComments() {
        String url = ViewUtils.appendLongAndString(
                new StringBuilder("comments?target_type=confession&target_id="), confessionId, "&limit=20");
        ApiClient client = ApiClientFactory.create(this);
        ApiCallback callback = new ApiResultMapper((byte) 25);
        DetailRequestCallback listener = new DetailRequestCallback(this, (byte) 2);
        ((HttpClient) client).request("GET", url, null, callback, listener);
    }

    /**
     * The path is relative ("confessions/" plus the id); ApiClientFactory supplies the client that
     * sends it.
     */
    public final void loadConfession() {
        String url = "confessions/" + confessionId;
        ApiClient client = ApiClientFactory.create(this);
        ApiCallback callback = new ApiResultMapper((byte) 26);
        DetailRequestCallback listener = new DetailRequestCallback(this, (byte) 0);
        ((HttpClient) client).request("GET", url, null, callback, listener);
    }

    /**
     * Sends the same request as loadComments but with a different mapper and listener code. The
     * isAlive guard makes it a no-op when it is called after the activity has gone.
     */
    public final void refreshComments() {
        if (!isAlive()) return;
        String url = ViewUtils.appendLongAndString(
                new StringBuilder("comments?target_type=confession&target_id="), confessionId, "&limit=20");
        ApiClient client = ApiClientFactory.create(this);
        ApiCallback callback = new ApiResultMapper((byte) 28);
        DetailRequestCallback listener = new DetailRequestCallback(this, (byte) 3);
        ((HttpClient) client).request("GET", url, null, callback, listener);
    }

    /**
     * Returns early while the post is still null. A category that is null or only whitespace hides
     * the category view.
     */
    public final void bindConfession() {
        if (confession == null) return;
        String ctg = confession.category != null ? confession.category.trim() : "";
        if (ctg.isEmpty()) categoryView.setVisibility(View.GONE);
        else { categoryView.setVisibility(View.VISIBLE); categoryView.setText(ctg); }

        anonymousBadge.setVisibility(confession.anonymous ? View.VISIBLE : View.GONE);
        authorView.setText(confession.displayName());
        // Anonymous posts get an empty avatar URL, so the author's picture is never loaded for
        // them.
        AvatarLoader.load(avatarView, confession.anonymous ? "" : confession.authorAvatar);

        String board = confession.boardName != null ? confession.boardName.trim() : "";
        // The board name is optional. With a board, meta reads "board · time"; without one, only
        // the time.
        metaView.setText(board.isEmpty() ? confession.timeText() : board + " · " + confession.timeText());
        String content = confession.content != null ? confession.content : "";
        // A blank body falls back to a fixed placeholder, so the content view is never empty.
        if (content.trim().isEmpty()) content = "（这条表白没有写内容）";
        contentView.setText(content);

        if (confession.targetName != null && !confession.targetName.trim().isEmpty()) {
            targetView.setVisibility(View.VISIBLE);
            targetView.setText("→ " + confession.targetName.trim());
        } else {
            targetView.setVisibility(View.GONE);
        }

        boolean showImgs = confession.images != null && !confession.images.isEmpty();
        imageBox.setVisibility(showImgs ? View.VISIBLE : View.GONE);
        if (showImgs) DateFormatter.showImages(imageBox, confession.images);

        // likeBox, favBox and editButton are null-checked because the layout may lack them.
        // likeIcon, favIcon and the other views are used without a check.
        if (likeBox != null) likeBox.setBackgroundResource(confession.liked ? R.drawable.bg_action_pill_on : R.drawable.bg_action_pill);
        likeIcon.setColorFilter(ResourceUtils.getColor(this, confession.liked ? R.color.like_on : R.color.text_secondary));
        showCount(likeCountView, confession.likeCount, confession.liked ? R.color.like_on : R.color.text_secondary);
        showCount(commentCountView, confession.commentCount, R.color.text_body);

        if (favBox != null) favBox.setBackgroundResource(confession.favorited ? R.drawable.bg_action_pill_on : R.drawable.bg_action_pill);
        favIcon.setColorFilter(ResourceUtils.getColor(this, confession.favorited ? R.color.brand : R.color.text_secondary));

        int views = confession.viewCount;
        if (views > 0) { viewsView.setVisibility(View.VISIBLE); viewsView.setText(DateFormatter.formatCount(views) + " 浏览"); }
        else viewsView.setVisibility(View.GONE);

        commentTitleView.setText("评论 " + DateFormatter.formatCount(confession.commentCount));
        // An anonymous post never counts as the viewer's own. For example, with userId 7, session
        // id 7 and anonymous true, mine is false, so the report button shows and delete and edit
        // stay hidden.
        boolean mine = confession.userId > 0 && confession.userId == SessionManager.getInstance(this).getUserId() && !confession.anonymous;
        deleteButton.setVisibility(mine ? View.VISIBLE : View.GONE);
        if (editButton != null) editButton.setVisibility(mine ? View.VISIBLE : View.GONE);
        reportButton.setVisibility(mine ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds a two-level thread. Comments with level > 0 and parentId > 0 are grouped under their
     * parent's id, and all others are top-level rows. A null or empty list shows the empty view
     * and returns before anything else is built.
     */
    public final void showComments(List<Comment> list) {
        commentList.removeAllViews();
        comments.clear();
        if (list != null) comments.addAll(list);
        if (list == null || list.isEmpty()) { commentEmptyView.setVisibility(View.VISIBLE); return; }
        commentEmptyView.setVisibility(View.GONE);

        Map<Long, List<Comment>> repliesMap = new HashMap<>();
        List<Comment> all = new ArrayList<>();
        Map<Long, String> nameMap = new HashMap<>();
        // Maps user id to display name over the whole list, so reply prefixes can name who is
        // being answered. A later comment by the same user overwrites the earlier entry.
        for (Comment c : list) nameMap.put(c.userId, c.authorName.isEmpty() ? "用户" + c.userId : c.authorName);
        for (Comment c : list) {
            if (c.level > 0 && c.parentId > 0) {
                List<Comment> kids = repliesMap.get(c.parentId);
                if (kids == null) { kids = new ArrayList<>(); repliesMap.put(c.parentId, kids); }
                kids.add(c);
            } else all.add(c);
        }
        // Replies whose parent is not in the list are shown as top-level comments
        for (Map.Entry<Long, List<Comment>> entry : repliesMap.entrySet()) {
            boolean exists = false;
            // The check looks only at top-level comments. A reply whose parent is itself a reply
            // therefore has its group appended as top-level rows too. Because repliesMap is a
            // HashMap, the order of these appended groups is not fixed.
            for (Comment parent : all) if (parent.id == entry.getKey()) { exists = true; break; }
            if (!exists) all.addAll(entry.getValue());
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < all.size(); i++) {
            Comment c = all.get(i);
            View item = inflater.inflate(R.layout.item_comment, commentList, false);
            ImageView avatar = item.findViewById(R.id.avatar);
            AvatarLoader.load(avatar, c.anonymous ? "" : c.authorAvatar);
            ((TextView) item.findViewById(R.id.author)).setText(c.authorName.isEmpty() ? "用户" + c.userId : c.authorName);
            TextView ct = item.findViewById(R.id.content);
            TextFormatter.setRichText(ct, c.content);
            ((TextView) item.findViewById(R.id.time)).setText(c.timeText());
            View aiTag = item.findViewById(R.id.ai_tag);
            if (aiTag != null) aiTag.setVisibility(c.isAi() ? View.VISIBLE : View.GONE);

            List<Comment> replies = repliesMap.get(c.id);
            // The divider is hidden only under the last top-level row, and only when that row has
            // no replies. For example, with 3 top-level rows where the third has 2 replies, all
            // three dividers stay visible.
            boolean last = (i == all.size() - 1);
            View divider = item.findViewById(R.id.divider);
            if (divider != null) divider.setVisibility((last && (replies == null || replies.isEmpty())) ? View.GONE : View.VISIBLE);
            bindCommentClicks(item, c);
            CommentPanel.attach(this, item, c, new ReplyActionListener(this, c, (byte) 0));
            commentList.addView(item);

            if (replies != null) {
                for (Comment r : replies) {
                    View ri = inflater.inflate(R.layout.item_comment_reply, commentList, false);
                    ImageView ra = ri.findViewById(R.id.avatar);
                    AvatarLoader.load(ra, r.anonymous ? "" : r.authorAvatar);
                    // The name is null when replyToUserId is 0 or when that user wrote none of the
                    // loaded comments. Either way the "回复 @" prefix is dropped.
                    String replyToName = r.replyToUserId > 0 ? nameMap.get(r.replyToUserId) : null;
                    android.text.SpannableStringBuilder sb = new android.text.SpannableStringBuilder();
                    String author = r.authorName.isEmpty() ? "用户" + r.userId : r.authorName;
                    if (r.isAi()) author += "（AI）";
                    if (replyToName != null) {
                        String prefix = author + " 回复 @" + replyToName + "：";
                        int start = sb.length(); sb.append(prefix);
                        // The span covers only the "author 回复 @name：" prefix, which is colored in
                        // the brand color. The formatted content after it keeps the default color.
                        sb.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(this, R.color.brand)), start, sb.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.append(TextFormatter.format(this, r.content));
                    } else if (r.isAi()) {
                        int start = sb.length(); sb.append(author).append("："); sb.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(this, R.color.brand)), start, sb.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); sb.append(TextFormatter.format(this, r.content));
                    } else {
                        sb.append(TextFormatter.format(this, r.content));
                    }
                    TextView rc = ri.findViewById(R.id.content);
                    rc.setText(sb);
                    // Runs after setText because it applies links to the text already set on the
                    // view. Top-level rows use setRichText on the raw content instead.
                    TextFormatter.applyLinks(rc, null);
                    ((TextView) ri.findViewById(R.id.time)).setText(r.timeText());
                    bindCommentClicks(ri, r);
                    CommentPanel.attach(this, ri, r, new ReplyActionListener(this, r, (byte) 1));
                    commentList.addView(ri);
                }
            }
        }
    }

    /**
     * Requires login and non-blank trimmed text, and shows a tip if the text is blank. The send
     * button is disabled before the POST to block repeat taps, and nothing in this method turns it
     * back on.
     */
    public final void sendComment() {
        if (!ensureLoggedIn()) return;
        String content = ViewUtils.getTrimmedText(commentInput);
        if (TextUtils.isEmpty(content)) { TipBar.showTip(this, "说点什么吧"); return; }
        sendButton.setEnabled(false);
        org.json.JSONObject body = JsonUtils.buildObject("target_type", "confession", "target_id", confessionId, "content", content);
        // Mentions are added only when at least one id is parsed. Any exception here is swallowed,
        // so the comment is still sent, just without mentions.
        try { org.json.JSONArray mIds = MentionHelper.parseMentionIds(content); if (mIds.length() > 0) body.put("mentions", mIds); } catch (Exception ignored) {}
        if (replyTo != null) {
            // replyTo is read but not cleared here, so the reply state stays until
            // clearReplyTarget runs.
            try { body.put("parent_id", replyTo.id); } catch (Exception ignored) {}
        }
        ApiClient client = ApiClientFactory.create(this);
        ApiCallback callback = new ApiResultMapper((byte) 24);
        MultiTaskHolder holder = new MultiTaskHolder(this, content, (byte) 12);
        ((HttpClient) client).request("POST", "comments", body, callback, holder);
    }

    /**
     * Falls back to "用户" plus the user id when the author name is empty, matching the names shown
     * in the list. The input is focused before showSoftInput because the keyboard attaches to the
     * focused view.
     */
    public final void startReply(Comment comment) {
        if (!ensureLoggedIn()) return;
        String name = comment.authorName.isEmpty() ? "用户" + comment.userId : comment.authorName;
        replyTo = comment;
        commentInput.setHint("回复 " + name + "：");
        replyBar.setVisibility(View.VISIBLE);
        replyTargetView.setText("正在回复 " + name);
        commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confession_detail);
        // A missing extra defaults to 0, which fails the check below, so the activity finishes
        // without binding views or making requests.
        confessionId = getIntent().getLongExtra("confession_id", 0);
        if (confessionId <= 0) { finish(); return; }

        avatarView = findViewById(R.id.avatar); categoryView = findViewById(R.id.category); anonymousBadge = findViewById(R.id.anonymous_badge);
        authorView = findViewById(R.id.author); metaView = findViewById(R.id.meta); contentView = findViewById(R.id.content);
        targetView = findViewById(R.id.target); imageBox = findViewById(R.id.image_box);
        likeBox = findViewById(R.id.like_box); commentBox = findViewById(R.id.comment_box); favBox = findViewById(R.id.fav_box); shareBox = findViewById(R.id.share_box);
        likeIcon = findViewById(R.id.like_icon); favIcon = findViewById(R.id.fav_icon);
        likeCountView = findViewById(R.id.like_count); commentCountView = findViewById(R.id.comment_count);
        viewsView = findViewById(R.id.views); commentTitleView = findViewById(R.id.comment_title); commentEmptyView = findViewById(R.id.comment_empty);
        commentList = findViewById(R.id.comment_list); commentInput = findViewById(R.id.input_comment);
        sendButton = findViewById(R.id.btn_send); replyBar = findViewById(R.id.reply_bar); replyTargetView = findViewById(R.id.reply_target);
        reportButton = findViewById(R.id.btn_report); deleteButton = findViewById(R.id.btn_delete); editButton = findViewById(R.id.btn_edit);
        // The edit button is optional in the layout, as is btn_ai below; both get listeners only
        // when present.
        if (editButton != null) editButton.setOnClickListener(new ConfessionDetailClickListener(this, (byte) 0));

        findViewById(R.id.btn_back).setOnClickListener(new ConfessionDetailClickListener(this, (byte) 8));
        findViewById(R.id.btn_refresh).setOnClickListener(new ConfessionDetailClickListener(this, (byte) 9));
        findViewById(R.id.btn_cancel_reply).setOnClickListener(new ConfessionDetailClickListener(this, (byte) 10));
        likeBox.setOnClickListener(new ConfessionDetailClickListener(this, (byte) 11));
        likeCountView.setOnClickListener(new ConfessionDetailClickListener(this, (byte) 12));
        favBox.setOnClickListener(new ConfessionDetailClickListener(this, (byte) 1));
        shareBox.setOnClickListener(new ConfessionDetailClickListener(this, (byte) 2));
        commentBox.setOnClickListener(new ConfessionDetailClickListener(this, (byte) 3));
        reportButton.setOnClickListener(new ConfessionDetailClickListener(this, (byte) 4));
        deleteButton.setOnClickListener(new ConfessionDetailClickListener(this, (byte) 5));
        sendButton.setOnClickListener(new ConfessionDetailClickListener(this, (byte) 6));
        View btnAi = findViewById(R.id.btn_ai);
        if (btnAi != null) btnAi.setOnClickListener(new ConfessionDetailClickListener(this, (byte) 7));
        commentInput.setOnEditorActionListener(new SearchSubmitListener(this, (byte) 2));

        // Both requests start together, so their responses may arrive in either order.
        loadConfession(); loadComments();
    }

    /**
     * Monitoring runs only while the screen is in the foreground and is stopped again in onPause.
     */
    @Override public final void onResume() { super.onResume(); ForegroundMonitor.addListener(networkListener); ForegroundMonitor.startMonitoring(this); }
    @Override public final void onPause() { super.onPause(); ForegroundMonitor.removeListener(networkListener); ForegroundMonitor.stopMonitoring(); }
    /**
     * The listener is removed again here in addition to onPause, and any pending requestTask is
     * cancelled before super.onDestroy.
     */
    @Override public final void onDestroy() { if (requestTask != null) requestTask.cancel(); ForegroundMonitor.removeListener(networkListener); super.onDestroy(); }
}

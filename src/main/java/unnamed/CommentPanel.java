package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.ui.LoginActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The comment section of a detail screen (loudspeaker, product, memory ...): loads the comments of
 * one target page by page, sends comments and replies, and refreshes when the server announces
 * new comments for the target. Its views are inflated into the given block.
 */
public final class CommentPanel {
    public final BaseActivity activity;
    /** The same object as activity. */
    public final Context context;
    public final String targetType;
    public final long targetId;
    public final CommentCountListener countListener;

    /** Every loaded comment, replies included, in load order. */
    public final ArrayList comments = new ArrayList();
    public boolean hasMore;
    public boolean loading;
    /** The last page shown; currentPage follows it (see bindView). */
    public int page;
    public int currentPage;

    public final View contentView;
    public TextView titleView;
    public TextView statusView;
    public ViewGroup listContainer;
    public TextView loadMoreView;
    public final EditText inputView;
    /** The same view as inputView. */
    public final EditText inputField;
    public TextView sendButton;
    public View replyBar;
    public TextView replyTargetView;
    public Comment replyTo;

    // AI reply polling, started after a comment that mentions the assistant. The task fields all
    // refer to aiPoller; they are kept in step by syncAliases.
    public CommentBinder aiPoller;
    public ScheduledTask aiTask;
    public ScheduledTask task;
    public ScheduledTask pendingTask;
    public long lastAiCommentId;
    public long aiCutoffId;
    public Runnable timeoutTask;

    /** Realtime listener for "feed.new" of this target; the three names are one object. */
    public final SocketEventHandler monitor;
    public final SocketEventHandler watcher;
    public final SocketEventHandler resource;

    public CommentPanel(BaseActivity activity, View block, String targetType, long targetId, CommentCountListener countListener) {
        this.activity = activity;
        this.context = activity;
        this.targetType = targetType;
        this.targetId = targetId;
        this.countListener = countListener;
        this.contentView = block;
        if (block instanceof ViewGroup) {
            LayoutInflater.from(activity).inflate(R.layout.view_comment_panel, (ViewGroup) block, true);
        }
        titleView = block.findViewById(R.id.comment_title);
        statusView = block.findViewById(R.id.comment_status);
        listContainer = block.findViewById(R.id.comment_list);
        inputView = block.findViewById(R.id.input_comment);
        inputField = inputView;
        sendButton = block.findViewById(R.id.btn_send);
        replyBar = block.findViewById(R.id.reply_bar);
        replyTargetView = block.findViewById(R.id.reply_target);
        if (sendButton != null) sendButton.setOnClickListener(v -> sendComment());
        View cancelReply = block.findViewById(R.id.btn_cancel_reply);
        if (cancelReply != null) cancelReply.setOnClickListener(v -> clearReplyTarget());
        if (inputView != null) inputView.setOnFocusChangeListener(new DelayedFocusListener(this, activity));
        monitor = new SocketEventHandler(this, (byte) 1);
        watcher = monitor;
        resource = monitor;
        ForegroundMonitor.addListener(monitor);
    }

    /* ===== state ===== */

    /** Keeps the alias fields in step with the ones the senders set. */
    private void syncAliases() {
        if (aiPoller != null && aiTask == null && aiPoller.active) aiTask = aiPoller;
        if (aiPoller != null) {
            task = aiPoller;
            pendingTask = aiPoller;
        }
        aiCutoffId = lastAiCommentId;
    }

    public final boolean isActive() {
        syncAliases();
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public final boolean isAlive() {
        return isActive();
    }

    /** Active and on screen. */
    public final boolean isShowing() {
        return isActive() && contentView.isShown();
    }

    /** Commenting needs a login; logged out, the login screen opens. */
    public final boolean canComment() {
        if (SessionManager.getInstance(activity).isLoggedIn()) return true;
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }

    /* ===== loading ===== */

    public final void load() {
        loadPage(1, false);
    }

    public final void refresh() {
        if (!isActive()) return;
        loadPage(1, false);
    }

    public final void reloadComments() {
        refresh();
    }

    /** append true adds the page below the loaded comments; false replaces them. */
    public final void loadPage(int pageNo, boolean append) {
        loading = true;
        if (!append && comments.isEmpty() && statusView != null) {
            statusView.setText("评论加载中…");
            statusView.setVisibility(View.VISIBLE);
        }
        String path = "comments?target_type=" + targetType + "&target_id=" + targetId + "&limit=20&page=" + pageNo;
        ((HttpClient) ApiClientFactory.get(activity)).request("GET", path, null,
                new ResponseParser((byte) 6), new LoadResultHandler(this, pageNo, append));
    }

    /* ===== sending ===== */

    public final void sendComment() {
        if (!canComment() || inputView == null) return;
        String content = ViewUtils.getTrimmedText(inputView);
        if (TextUtils.isEmpty(content)) {
            TipBar.showTip(activity, "说点什么吧");
            return;
        }
        // Disabled until the reply arrives, so a second tap cannot post twice.
        if (sendButton != null) sendButton.setEnabled(false);
        JSONObject body = JsonUtils.buildObject("target_type", targetType, "target_id", targetId, "content", content);
        try {
            org.json.JSONArray mentions = MentionHelper.parseMentionIds(content);
            if (mentions.length() > 0) body.put("mentions", mentions);
        } catch (Exception ignored) {
            // Sent without mentions.
        }
        if (replyTo != null) {
            try {
                body.put("parent_id", replyTo.id);
            } catch (Exception ignored) {
                // Sent as a top-level comment.
            }
        }
        ((HttpClient) ApiClientFactory.get(activity)).request("POST", "comments", body,
                (Converter2) data -> JsonUtils.toJsonObject(data).optLong("id", 0L),
                new AsyncMediaCodecAdapter(this, content, (byte) 10));
    }

    public final void onReplyRequested(Comment comment) {
        if (!canComment()) return;
        replyTo = comment;
        String name = displayName(comment);
        if (inputView != null) inputView.setHint("回复 " + name + "：");
        if (replyBar != null) replyBar.setVisibility(View.VISIBLE);
        if (replyTargetView != null) replyTargetView.setText("正在回复 " + name);
        showPanel();
    }

    public final void clearReplyTarget() {
        replyTo = null;
        if (inputView != null) inputView.setHint("说点什么…");
        if (replyBar != null) replyBar.setVisibility(View.GONE);
        if (replyTargetView != null) replyTargetView.setText("");
    }

    /** Focuses the input with the keyboard up; the block then scrolls into view. */
    public final void showPanel() {
        if (inputView == null) return;
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Puts the keyboard away and leaves the input. */
    public final void hidePanel() {
        if (inputView == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        inputView.clearFocus();
    }

    /* ===== rows ===== */

    /** A tap on the row replies to the comment; a long press on one's own comment offers to delete it. */
    public final void bindView(View row, Comment comment) {
        // Rows are bound only while a loaded page is shown, so the shown page is current here.
        currentPage = page;
        CommentActionListener listener = new CommentActionListener(this, comment, comment.level > 0 ? (byte) 1 : (byte) 0);
        row.setOnClickListener(listener);
        boolean own = comment.userId > 0 && comment.userId == SessionManager.getInstance(activity).getUserId();
        row.setOnLongClickListener(own ? listener : null);
    }

    /** "用户{id}" when the author has no name. */
    public static String displayName(Comment comment) {
        return comment.authorName.isEmpty() ? "用户" + comment.userId : comment.authorName;
    }

    /**
     * The comment text handles its own link taps, so a tap elsewhere on it runs the row's reply
     * action too; the avatar and name open the author's profile (not for anonymous comments).
     */
    public static void bindActions(Activity activity, View row, Comment comment, CommentActionListener listener) {
        View content = row.findViewById(R.id.content);
        if (content != null) content.setOnClickListener(listener);
        bindProfile(activity, row, comment);
    }

    public static void bind(Activity activity, View row, Comment comment, Runnable replyAction) {
        View content = row.findViewById(R.id.content);
        if (content != null) content.setOnClickListener(v -> replyAction.run());
        bindProfile(activity, row, comment);
    }

    public static void attach(Activity activity, View row, Comment comment, Runnable replyAction) {
        bind(activity, row, comment, replyAction);
    }

    private static void bindProfile(Activity activity, View row, Comment comment) {
        View.OnClickListener open = comment.anonymous || comment.userId <= 0 ? null
                : v -> MentionHelper.openUserProfile(activity, comment.userId);
        View avatar = row.findViewById(R.id.avatar);
        if (avatar != null) avatar.setOnClickListener(open);
        View author = row.findViewById(R.id.author);
        if (author != null) author.setOnClickListener(open);
    }
}

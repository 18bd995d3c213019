/*
 * Shows one post, chosen by the "post_id" intent extra, together with its reactions, location
 * card, poll, tags and a threaded comment list. onCreate looks up every view, attaches click
 * handlers and calls loadPost. loadPost sends GET requests for the post, its comments and its
 * reactions, and asks once for the location; each response goes to a PostDetailCallback tagged
 * with a byte code. bindPost paints a Post onto the header, body, media, poll, tags, action bar
 * and owner-only buttons, and renderComments rebuilds the comment rows from a flat list. The
 * lifecycle methods share state with these: onResume and onPause time the dwell and register the
 * foreground listener, and onDestroy releases the lazily built ExoPlayer.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.ui.PlayerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.Poll;
import com.galvoto.quanzi.model.Post;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.AnimationUtil;
import unnamed.ApiClientFactory;
import unnamed.AvatarLoader;
import unnamed.BadgeBinder;
import unnamed.CommentDeleteTask;
import unnamed.CommentPanel;
import unnamed.CommonUtils;
import unnamed.DateFormatter;
import unnamed.ErrorLogger;
import unnamed.EventReporter;
import unnamed.ForegroundMonitor;
import unnamed.HttpClient;
import unnamed.ItemLongClickListener;
import unnamed.ResponseParser2;
import unnamed.JsonUtils;
import unnamed.MultiModeResultContract;
import unnamed.PlayerListenerAdapter;
import unnamed.PostDetailProvider;
import unnamed.PostDetailCallback;
import unnamed.PostDetailCallbacks;
import unnamed.PostDetailClickListener;
import unnamed.RawResponseParser;
import unnamed.ResourceUtils;
import unnamed.ScheduledTask;
import unnamed.SessionManager;
import unnamed.SocketEventHandler;
import unnamed.StringConcat;
import unnamed.TextFormatter;
import unnamed.ThumbnailLoader;
import unnamed.TipBar;
import unnamed.TouchListener;
import unnamed.VotePollCallback;

public class PostDetailActivity extends BaseActivity {

    /**
     * Matches an opening or closing tag from a short whitelist, ignoring case. The \b after the
     * name keeps longer names out: "<br/>" and "</P>" match, but "<body>" and "<pre>" do not, and
     * neither does "<h7>". bindPost uses a match to decide whether a "rich" post goes through
     * Html.fromHtml.
     */
    public static final Pattern HTML_TAG_PATTERN =
            Pattern.compile("</?(p|br|div|span|a|b|i|strong|em|ul|ol|li|h[1-6])\\b[^>]*>", Pattern.CASE_INSENSITIVE);

    /**
     * Stays 0 when the extra is missing, and loadPost treats any value at or below 0 as a post
     * that does not exist.
     */
    public long postId;
    public Post post;
    public ImageView avatarView;
    public TextView authorView;
    public TextView badgeView;
    public LinearLayout medalBox;
    public TextView timeView;
    public TextView boardView;
    public TextView followButton;
    public TextView contentView;
    public TextView likeCountView;
    public TextView commentCountView;
    public TextView shareCountView;
    public TextView favText;
    public ImageView likeIcon;
    public ImageView favIcon;
    public ImageView dislikeIcon;
    public View likeBox;
    public View dislikeBox;
    public TextView dislikeCount;
    public View commentBox;
    public View shareBox;
    public View favBox;
    public TextView viewsView;
    public TextView commentTitle;
    public TextView commentEmpty;
    public TextView loadMoreButton;
    public LinearLayout commentList;
    public LinearLayout imageBox;
    public FrameLayout videoBox;
    public PlayerView playerView;
    public ImageView videoCover;
    public ImageView playButton;
    public ExoPlayer player;
    /**
     * Normalized URL of the video last handed to the player, so binding the same post again does
     * not re-prepare it. It starts empty and is reset to empty in onDestroy.
     */
    public String lastVideoUrl = "";
    public LinearLayout tagBox;
    public View badgeRow;
    public LinearLayout badgeBox;
    public View contentBox;
    public LinearLayout markdownBox;
    public View inputRow;
    public TextView commentClosedText;
    public View btnReport;
    public View btnDelete;
    public View btnEdit;
    public View btnShopRef;
    public boolean mutualFollow;
    public View bottomBar;
    public View stateBox;
    public View stateProgress;
    public View stateIcon;
    public TextView stateTitle;
    public TextView stateDesc;
    public TextView stateAction;
    public FrameLayout pollBox;
    public PollView pollView;
    public FrameLayout locationBox;
    public LocationCard locationCard;
    /**
     * locationRequested stops loadPost from asking for the location again on later reloads.
     */
    public boolean locationLoaded;
    public boolean locationRequested;
    public LinearLayout reactionRow;
    public EditText commentInput;
    public View replyBar;
    public TextView replyTargetText;
    public Comment replyTarget;
    public boolean commentsLoading;
    public boolean submittingComment;
    public long authorId;
    public boolean following;
    public boolean followLoading;
    /**
     * Added to ForegroundMonitor in onResume and removed in onPause, so it is registered only
     * while the screen is in front.
     */
    public final SocketEventHandler connectivityListener = new SocketEventHandler(this, (byte) 9);
    public long lastRefreshTime;
    public long lastUpdateTime;
    public ScheduledTask pollTask;
    /**
     * Start of the current visible stretch in epoch milliseconds. onPause turns it into a dwell
     * time, and 0 means timing has not started.
     */
    public long viewStartMillis;
    /**
     * viewReported and dwellReported make the "view" and "dwell" events fire at most once per
     * activity instance.
     */
    public boolean viewReported;
    public boolean dwellReported;
    /**
     * Set by requireLogin before it opens the login screen. onResume reads and clears it to reload
     * the post once the user comes back logged in.
     */
    public boolean resumeReloadNeeded;
    public final ArrayList<Comment> cachedComments = new ArrayList<>();
    public int sortMode;
    public boolean hasMoreComments;
    public boolean loadMoreVisible;

    public final ActivityResultLauncher loginLauncher = registerForActivityResult(
            new MultiModeResultContract((byte) 4), new PostDetailCallbacks(this));

    /**
     * Views that are null-checked here are optional in the layout. The ones used directly (cancel
     * reply, back, report, delete, refresh, send and the action boxes) must exist, or onCreate
     * throws a NullPointerException.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);

        // A missing extra yields 0, which loadPost turns into the "not found" error state.
        postId = getIntent().getLongExtra("post_id", 0L);

        avatarView = findViewById(R.id.avatar);
        authorView = findViewById(R.id.author);
        badgeView = findViewById(R.id.v_badge);
        medalBox = findViewById(R.id.medal_box);
        timeView = findViewById(R.id.time);
        boardView = findViewById(R.id.board);
        followButton = findViewById(R.id.btn_follow);
        contentView = findViewById(R.id.content);
        likeCountView = findViewById(R.id.like);
        commentCountView = findViewById(R.id.comment);
        shareCountView = findViewById(R.id.share);
        favText = findViewById(R.id.fav);
        likeIcon = findViewById(R.id.like_icon);
        favIcon = findViewById(R.id.fav_icon);
        likeBox = findViewById(R.id.like_box);
        dislikeBox = findViewById(R.id.dislike_box);
        dislikeIcon = findViewById(R.id.dislike_icon);
        // Shows the outline dislike icon before any post data arrives; bindPost switches it when
        // disliked is true.
        dislikeIcon.setImageResource(R.drawable.ic_dislike_line);
        dislikeCount = findViewById(R.id.dislike);
        commentBox = findViewById(R.id.comment_box);
        favBox = findViewById(R.id.fav_box);
        shareBox = findViewById(R.id.share_box);
        viewsView = findViewById(R.id.views);
        commentTitle = findViewById(R.id.comment_title);
        commentEmpty = findViewById(R.id.comment_empty);
        loadMoreButton = findViewById(R.id.load_more_comments);
        if (loadMoreButton != null) {
            loadMoreButton.setOnClickListener(new PostDetailClickListener(this, (byte) 15));
        }
        commentList = findViewById(R.id.comment_list);
        imageBox = findViewById(R.id.image_box);
        videoBox = findViewById(R.id.video_box);
        playerView = findViewById(R.id.video_player);
        videoCover = findViewById(R.id.video_cover);
        playButton = findViewById(R.id.video_play);
        if (playButton != null) playButton.setOnClickListener(new PostDetailClickListener(this, (byte) 3));
        if (videoCover != null) videoCover.setOnClickListener(new PostDetailClickListener(this, (byte) 8));
        View fullscreenBtn = findViewById(R.id.video_fullscreen);
        if (fullscreenBtn != null) fullscreenBtn.setOnClickListener(new PostDetailClickListener(this, (byte) 9));
        tagBox = findViewById(R.id.tag_box);
        badgeRow = findViewById(R.id.badge_row);
        badgeBox = findViewById(R.id.badge_box);
        contentBox = findViewById(R.id.content_box);
        markdownBox = findViewById(R.id.markdown_box);
        inputRow = findViewById(R.id.input_row);
        commentClosedText = findViewById(R.id.comment_closed);
        bottomBar = findViewById(R.id.bottom_bar);
        stateBox = findViewById(R.id.state_box);
        stateProgress = findViewById(R.id.state_progress);
        stateIcon = findViewById(R.id.state_icon);
        stateTitle = findViewById(R.id.state_title);
        stateDesc = findViewById(R.id.state_desc);
        stateAction = findViewById(R.id.state_action);
        pollBox = findViewById(R.id.poll_box);
        locationBox = findViewById(R.id.location_box);
        reactionRow = findViewById(R.id.reaction_row);
        commentInput = findViewById(R.id.input_comment);
        replyBar = findViewById(R.id.reply_bar);
        replyTargetText = findViewById(R.id.reply_target);

        findViewById(R.id.btn_cancel_reply).setOnClickListener(new PostDetailClickListener(this, (byte) 10));

        View aiBtn = findViewById(R.id.btn_ai);
        if (aiBtn != null) aiBtn.setOnClickListener(new PostDetailClickListener(this, (byte) 11));
        commentInput.setOnTouchListener(new TouchListener(this, (byte) 4));
        findViewById(R.id.btn_back).setOnClickListener(new PostDetailClickListener(this, (byte) 12));
        btnReport = findViewById(R.id.btn_report);
        btnDelete = findViewById(R.id.btn_delete);
        btnEdit = findViewById(R.id.btn_edit);
        btnShopRef = findViewById(R.id.btn_shop_ref);
        btnReport.setOnClickListener(new PostDetailClickListener(this, (byte) 13));
        btnDelete.setOnClickListener(new PostDetailClickListener(this, (byte) 14));
        if (btnEdit != null) btnEdit.setOnClickListener(new PostDetailClickListener(this, (byte) 16));
        if (btnShopRef != null) btnShopRef.setOnClickListener(new PostDetailClickListener(this, (byte) 18));
        findViewById(R.id.btn_refresh).setOnClickListener(new PostDetailClickListener(this, (byte) 19));
        likeBox.setOnClickListener(new PostDetailClickListener(this, (byte) 20));
        dislikeBox.setOnClickListener(new PostDetailClickListener(this, (byte) 21));
        likeCountView.setOnClickListener(new PostDetailClickListener(this, (byte) 22));
        shareBox.setOnClickListener(new PostDetailClickListener(this, (byte) 23));
        favBox.setOnClickListener(new PostDetailClickListener(this, (byte) 0));
        commentBox.setOnClickListener(new PostDetailClickListener(this, (byte) 1));
        findViewById(R.id.btn_send).setOnClickListener(new PostDetailClickListener(this, (byte) 2));
        avatarView.setOnClickListener(new PostDetailClickListener(this, (byte) 4));
        authorView.setOnClickListener(new PostDetailClickListener(this, (byte) 5));
        followButton.setOnClickListener(new PostDetailClickListener(this, (byte) 6));

        // With a bad id this call already shows the error state. The stateAction listener set on
        // the next line still lands before any click can be handled, because both run in the same
        // main-thread call.
        loadPost();

        stateAction.setOnClickListener(new PostDetailClickListener(this, (byte) 7));
    }

    @Override public final void onResume() {
        super.onResume();
        // 恢复浏览开始时间, 没有帖子数据时不计.
        if (post != null) viewStartMillis = System.currentTimeMillis();
        // Registering and starting here is mirrored by removeListener and stop in onPause, so the
        // two must stay paired.
        ForegroundMonitor.addListener(connectivityListener);
        ForegroundMonitor.start(this);
        // 从登录页返回后, 已登录则重新加载详情.
        if (resumeReloadNeeded) {
            resumeReloadNeeded = false;
            // Only reloads when the user actually finished logging in; backing out of the login
            // screen just clears the flag.
            if (SessionManager.getInstance(this).isLoggedIn() == true) loadPost();
        }
    }

    @Override public final void onPause() {
        super.onPause();
        // 停留时长上报, 只上报 3~600 秒之间的停留.
        if (!dwellReported && post != null && viewStartMillis > 0) {
            // Integer seconds: a view that started 4500 ms ago gives 4. The flag is set before the
            // range check, so a stay of 2 s or 700 s uses up the single report without sending
            // anything.
            long dwell = (System.currentTimeMillis() - viewStartMillis) / 1000;
            dwellReported = true;
            Post current = post;
            if (current != null && dwell >= 3 && dwell <= 600) {
                EventReporter.recordEvent(this, "dwell", current.targetType(), current.id, String.valueOf(dwell));
            }
        }
        if (player != null) {
            // Only pauses; the player and its media survive so playback can resume. Release
            // happens in onDestroy.
            try { player.setPlayWhenReady(false); } catch (Throwable ignored) {}
        }
        ForegroundMonitor.removeListener(connectivityListener);
        ForegroundMonitor.stop();
    }

    @Override public final void onDestroy() {
        // Cancels any pending pollTask before the activity goes away.
        if (pollTask != null) pollTask.cancel();
        if (player != null) {
            try {
                player.setPlayWhenReady(false);
                // Release is wrapped so a player failure cannot stop the rest of teardown. The
                // reference is cleared afterwards so ensurePlayer would build a fresh one.
                player.release();
            } catch (Throwable ignored) {}
            player = null;
        }
        // Detaches the view from the released player. Clearing lastVideoUrl lets a later bind
        // prepare the video again.
        if (playerView != null) { try { playerView.setPlayer(null); } catch (Throwable ignored) {} }
        lastVideoUrl = "";
        super.onDestroy();
    }

    /**
     * Each call sends the post GET (through showLoadingState), the comments GET and the reactions
     * GET. The location GET goes out only on the first call, and only when a locationBox exists.
     */
    public final void loadPost() {
        // Ids of 0 or below never reach the network.
        if (postId <= 0) {
            showErrorState("帖子不存在", "链接可能已经失效了");
            return;
        }
        // The loading state sends its own GET for the post; this call loads its comments, so
        // every load issues both requests.
        showLoadingState();
        ((HttpClient) ApiClientFactory.get(this)).fetchComments(postId, new PostDetailCallback(this, (byte) 11));
        loadReactions();
        if (!locationRequested && !locationLoaded && postId > 0 && locationBox != null) {
            locationRequested = true;
            ((HttpClient) ApiClientFactory.get(this)).request("GET",
                    StringConcat.appendAndBuild(new StringBuilder("posts/"), postId, "/location"),
                    null, new ResponseParser2((byte) 16), new PostDetailCallback(this, (byte) 6));
        }
    }

    /**
     * The full-screen overlay appears only while no post has been bound yet. A refresh after a
     * successful load keeps the existing content visible, but the GET for the post is sent either
     * way.
     */
    public final void showLoadingState() {
        if (post == null && stateBox != null) {
            stateBox.setVisibility(View.VISIBLE);
            stateBox.setAlpha(0f);
            stateBox.animate().alpha(1f).setDuration(AnimationUtil.getDuration(R.integer.motion_dur_fast, stateBox)).start();
            stateProgress.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.GONE);
            stateTitle.setVisibility(View.GONE);
            stateDesc.setVisibility(View.GONE);
            stateAction.setVisibility(View.GONE);
            // The bottom bar stays hidden until something else makes it visible again;
            // showErrorState hides it too.
            if (bottomBar != null) bottomBar.setVisibility(View.GONE);
        }

        ((HttpClient) ApiClientFactory.get(this)).request("GET", StringConcat.prefixed(postId, "posts/"), null,
                new RawResponseParser((byte) 18), new PostDetailCallback(this, (byte) 7));
    }

    /**
     * The target is always the post with the current postId. The response goes to callback code 0,
     * separate from the toggle response in toggleReaction.
     */
    public final void loadReactions() {
        ((HttpClient) ApiClientFactory.get(this)).request("GET", "reactions?target_type=post&target_id=" + postId,
                null, new ResponseParser2((byte) 17), new PostDetailCallback(this, (byte) 0));
    }

    public final void openAuthorProfile() {
        // Only a positive userId opens a profile; anonymous posts, or a post not loaded yet, fall
        // through to the tip.
        if (post != null && post.userId > 0) {
            Intent intent = new Intent(this, UserProfileActivity.class);
            intent.putExtra("user_id", post.userId);
            startActivity(intent);
            return;
        }
        TipBar.showTip(this, "匿名帖子不显示作者");
    }

    /**
     * With no state overlay in the layout there is nowhere to show the error, so it degrades to a
     * tip and closes the activity.
     */
    public final void showErrorState(String title, String desc) {
        if (stateBox == null) {
            TipBar.showTip(this, title);
            finish();
            return;
        }
        stateBox.setVisibility(View.VISIBLE);
        stateBox.setAlpha(0f);
        stateBox.animate().alpha(1f).setDuration(AnimationUtil.getDuration(R.integer.motion_dur_base, stateBox)).start();
        stateProgress.setVisibility(View.GONE);
        stateIcon.setVisibility(View.VISIBLE);
        stateTitle.setVisibility(View.VISIBLE);
        stateTitle.setText(title);
        // A null or whitespace-only description hides the second line instead of showing an empty
        // gap.
        if (desc != null && !desc.trim().isEmpty()) {
            stateDesc.setVisibility(View.VISIBLE);
            stateDesc.setText(desc);
        } else {
            stateDesc.setVisibility(View.GONE);
        }
        stateAction.setVisibility(View.VISIBLE);
        // The action button always reads as a return button in this state; its click handler was
        // attached in onCreate.
        stateAction.setText("返回");
        if (bottomBar != null) bottomBar.setVisibility(View.GONE);
    }

    /**
     * Needs a non-null comment whose authorName is not null. When the name is empty the label
     * falls back to the prefix plus the user id, the same rule renderComments uses.
     */
    public final void startReply(Comment comment) {
        if (!requireLogin()) return;
        String name = comment.authorName.isEmpty() ? "用户" + comment.userId : comment.authorName;
        // The reply target stays set until clearReplyTarget runs.
        replyTarget = comment;
        commentInput.setHint("回复 " + name + "：");
        if (replyBar != null) {
            replyBar.setVisibility(View.VISIBLE);
            if (replyTargetText != null) replyTargetText.setText("正在回复 " + name);
        }
        focusCommentInput();
    }

    public final void clearReplyTarget() {
        replyTarget = null;
        // Restores the default hint and hides the reply bar. replyTarget being null is what marks
        // the next comment as top-level rather than a reply.
        if (commentInput != null) commentInput.setHint("说点什么…");
        if (replyBar != null) replyBar.setVisibility(View.GONE);
        if (replyTargetText != null) replyTargetText.setText("");
    }

    public final void focusCommentInput() {
        if (commentInput != null) {
            commentInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may still
            // decline to show it.
            if (imm != null) imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Returns true right away when logged in. Otherwise it starts the login screen, arms the
     * reload in onResume and returns false, so callers must stop what they were doing.
     */
    public final boolean requireLogin() {
        if (SessionManager.getInstance(this).isLoggedIn()) return true;
        resumeReloadNeeded = true;
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        return false;
    }

    /**
     * Expects a non-null post; only the view-event block checks for null before the fields are
     * read.
     */
    public final void bindPost(Post post) {
        // 帖子数据到达时开始计时.
        if (!dwellReported && viewStartMillis == 0) viewStartMillis = System.currentTimeMillis();
        if (!viewReported) {
            viewReported = true;
            if (post != null) {
                EventReporter.recordEvent(this, "view", post.targetType(), post.id, null);
            }
        }
        AvatarLoader.load(avatarView, post.authorAvatar);
        authorView.setText(post.displayName());
        BadgeBinder.bindBadge(badgeView, post.authorBadge);
        BadgeBinder.bindMedals(medalBox, post.authorMedals);
        timeView.setText(post.timeText());
        boardView.setBackgroundResource(R.drawable.bg_tag);
        boardView.setTextColor(ResourceUtils.getColor(this, R.color.text_secondary));
        boardView.setText(post.boardName.isEmpty() ? "圈子" : post.boardName);

        if (badgeRow != null && badgeBox != null) {
            badgeBox.removeAllViews();
            // The owner is the logged-in user whose id equals the post's positive userId. An
            // anonymous post with userId 0 never counts as owned.
            boolean isOwner = post.userId > 0 && post.userId == SessionManager.getInstance(this).getUserId();
            // Badges are added in a fixed order: pinned, featured, then the owner-only review and
            // visibility states, then anonymous. The row is hidden when none apply.
            if (post.pinned) {
                addBadge(R.color.brand_light, R.color.brand, "置顶");
            }
            if (post.featured) {
                addBadge(R.color.vip_bg, R.color.vip_gold, "精华");
            }
            if (isOwner) {
                if ("pending".equals(post.status)) {
                    addBadge(R.color.accent_light, R.color.accent, "审核中");
                } else if ("draft".equals(post.status)) {
                    addBadge(R.color.input_bg, R.color.text_secondary, "草稿");
                }
                if ("friends".equals(post.visibility)) {
                    addBadge(R.color.topic_blue_light, R.color.topic_blue, "仅粉丝可见");
                } else if ("private".equals(post.visibility)) {
                    addBadge(R.color.input_bg, R.color.text_secondary, "仅自己可见");
                }
            }
            if (post.anonymous) {
                addBadge(R.color.input_bg, R.color.text_secondary, "匿名");
            }
            badgeRow.setVisibility(badgeBox.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

        // Content that is null or only whitespace hides the whole content box and clears any old
        // markdown children.
        boolean hasContent = post.content != null && !post.content.trim().isEmpty();
        contentBox.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        if (!hasContent) {
            contentView.setVisibility(View.GONE);
            markdownBox.setVisibility(View.GONE);
            markdownBox.removeAllViews();
        } else {
            if ("markdown".equals(post.format)) {
                contentView.setVisibility(View.GONE);
                markdownBox.setVisibility(View.VISIBLE);
                // Markdown is rendered into child views of markdownBox, and makeTextSelectable
                // then walks them so every TextView inside is selectable.
                CommonUtils.renderMarkdown(this, post.content, markdownBox);
                makeTextSelectable(markdownBox);
            } else {
                markdownBox.setVisibility(View.GONE);
                markdownBox.removeAllViews();
                contentView.setVisibility(View.VISIBLE);
                boolean isRichWithHtml = post.content != null
                        && "rich".equals(post.format)
                        && HTML_TAG_PATTERN.matcher(post.content).find();
                // Only "rich" posts that actually contain a whitelisted tag go through
                // Html.fromHtml; other formats are drawn by TextFormatter with links applied.
                if (isRichWithHtml) {
                    // 解析失败时退回原文
                    CharSequence text = post.content;
                    try {
                        // API 24 and above take the flags overload; older releases only have the
                        // one-argument form.
                        if (Build.VERSION.SDK_INT >= 24) {
                            text = Html.fromHtml(post.content, Html.FROM_HTML_MODE_LEGACY);
                        } else {
                            text = Html.fromHtml(post.content);
                        }
                    } catch (Throwable ignored) {}
                    contentView.setText(text);
                } else if (contentView != null) {
                    contentView.setText(TextFormatter.format(contentView.getContext(), post.content));
                    TextFormatter.applyLinks(contentView, null);
                }
            }
        }

        // Video and images are exclusive: with video the image box is hidden, otherwise the video
        // box is hidden and images are bound.
        if (post.hasVideo() == true) {
            imageBox.setVisibility(View.GONE);
            Post.PostMedia video = post.video;
            if (video != null) {
                videoBox.setVisibility(View.VISIBLE);
                ThumbnailLoader.loadThumbnail(videoCover, video.coverUrl, video.videoUrl, 12);
                float density = getResources().getDisplayMetrics().density;
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                int measuredWidth = videoBox.getWidth();
                // Before the first layout the box width is 0, so the screen width minus 32 dp of
                // margin stands in.
                if (measuredWidth <= 0) measuredWidth = getResources().getDisplayMetrics().widthPixels - dpToPx(32);
                // The divisor is clamped at 0.2, which caps a very tall video at five times the
                // width before the screen limit applies.
                int measuredHeight = Math.round((float) measuredWidth / Math.max(0.2f, video.aspectRatio()));
                int maxHeight = Math.round(screenHeight * 0.55f);
                // Height is clamped between 160 dp and 55% of the screen height. Example: a width
                // of 1000 px at ratio 1.78 gives 562 px; with a 2000 px screen and density 3 the
                // limits are 1100 and 480, so 562 is kept.
                int targetHeight = Math.max(dpToPx(160), Math.min(maxHeight, measuredHeight));
                ViewGroup.LayoutParams lp = videoBox.getLayoutParams();
                // Layout params are written back only when the height changes, which avoids a
                // needless re-layout on repeated binds.
                if (lp.height != targetHeight) {
                    lp.height = targetHeight;
                    videoBox.setLayoutParams(lp);
                }
                String videoUrl = CommonUtils.normalizeUrl(video.videoUrl);
                // Empty URLs and the URL already loaded are skipped, so refreshing the same post
                // does not reset playback.
                if (!videoUrl.isEmpty() && !videoUrl.equals(lastVideoUrl)) {
                    lastVideoUrl = videoUrl;
                    try {
                        // ensurePlayer also attaches the player to playerView. Cover and play
                        // button are shown again so playback waits for a tap.
                        player = ensurePlayer();
                        player.setMediaItem(MediaItem.fromUri(videoUrl));
                        player.prepare();
                        videoCover.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.VISIBLE);
                    } catch (Throwable t) {
                        ErrorLogger.logThrowable(t);
                        TipBar.showTip(this, "视频加载失败");
                    }
                }
            }
        } else {
            videoBox.setVisibility(View.GONE);
            DateFormatter.bindImages(imageBox, post.images);
        }
        // Called for every post, even one without a poll; bindPoll hides the box in that case.
        bindPoll(post);

        ViewGroup tagBoxVg = tagBox;
        if (tagBoxVg != null) {
            // Old chips are dropped on every bind, so repeated calls never stack tags.
            tagBoxVg.removeAllViews();
            if (post.tags == null || post.tags.isEmpty()) {
                tagBoxVg.setVisibility(View.GONE);
            } else {
                tagBoxVg.setVisibility(View.VISIBLE);
                HorizontalScrollView scrollV = new HorizontalScrollView(this);
                scrollV.setHorizontalScrollBarEnabled(false);
                LinearLayout row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                scrollV.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                int margin = dpToPx(8);
                for (int i = 0; i < post.tags.size(); i++) {
                    String tag = post.tags.get(i);
                    // Each chip is inflated from item_tag and gets its own ActionClickListener
                    // carrying its tag string.
                    TextView chip = (TextView) getLayoutInflater().inflate(R.layout.item_tag, row, false);
                    chip.setText("#" + tag);
                    chip.setOnClickListener(new ActionClickListener(this, tag, (byte) 7));
                    LinearLayout.LayoutParams chipLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The first chip has no start margin, so the 8 dp gaps sit only between chips.
                    if (i > 0) chipLp.setMarginStart(margin);
                    row.addView(chip, chipLp);
                }
                tagBoxVg.addView(scrollV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        if (likeBox != null) likeBox.setBackgroundResource(post.liked ? R.drawable.bg_action_pill_on : R.drawable.bg_action_pill);
        likeIcon.setImageResource(post.liked ? R.drawable.ic_like_on : R.drawable.ic_like);
        likeIcon.setColorFilter(ResourceUtils.getColor(this, post.liked ? R.color.like_on : R.color.text_secondary));
        likeCountView.setText(DateFormatter.formatCount(post.likeCount));
        likeCountView.setTextColor(ResourceUtils.getColor(this, post.liked ? R.color.like_on : R.color.text_secondary));
        commentCountView.setText(DateFormatter.formatCount(post.commentCount));

        if (dislikeBox != null) dislikeBox.setBackgroundResource(post.disliked ? R.drawable.bg_action_pill_on : R.drawable.bg_action_pill);
        dislikeIcon.setImageResource(post.disliked ? R.drawable.ic_dislike : R.drawable.ic_dislike_line);
        dislikeIcon.setColorFilter(ResourceUtils.getColor(this, post.disliked ? R.color.danger : R.color.text_secondary));
        // A zero or negative dislike count hides the number completely rather than showing 0.
        if (post.dislikeCount > 0) {
            dislikeCount.setVisibility(View.VISIBLE);
            dislikeCount.setText(DateFormatter.formatCount(post.dislikeCount));
            dislikeCount.setTextColor(ResourceUtils.getColor(this, post.disliked ? R.color.danger : R.color.text_secondary));
        } else {
            dislikeCount.setVisibility(View.GONE);
        }

        if (favBox != null) favBox.setBackgroundResource(post.favorited ? R.drawable.bg_action_pill_on : R.drawable.bg_action_pill);
        favIcon.setColorFilter(ResourceUtils.getColor(this, post.favorited ? R.color.accent : R.color.text_secondary));
        favText.setText(post.favorited ? "已收藏" : "收藏");
        favText.setTextColor(ResourceUtils.getColor(this, post.favorited ? R.color.accent : R.color.text_secondary));
        shareCountView.setText(DateFormatter.formatCount(post.shareCount));
        StringBuilder stats = new StringBuilder();
        stats.append(DateFormatter.formatCount(post.viewCount)).append(" 浏览");
        // The favorite count is appended only when it is positive, for example "1.2k 浏览 · 3 收藏" if
        // formatCount abbreviates that way; otherwise only the views part is shown.
        if (post.favoriteCount > 0) {
            stats.append(" · ").append(DateFormatter.formatCount(post.favoriteCount)).append(" 收藏");
        }
        viewsView.setText(stats.toString());
        commentTitle.setText("评论 " + DateFormatter.formatCount(post.commentCount));
        boolean allowComment = post.allowComment;
        // When comments are off, the input row is swapped for the closed notice and any open reply
        // bar is hidden as well.
        if (inputRow != null) inputRow.setVisibility(allowComment ? View.VISIBLE : View.GONE);
        if (commentClosedText != null) {
            commentClosedText.setVisibility(allowComment ? View.GONE : View.VISIBLE);
            boolean isNormal = "normal".equals(post.status);
            // A post whose status is not "normal" gets the publish-first message, and a normal
            // post gets the author-closed message.
            if (!allowComment && !isNormal) {
                commentClosedText.setText("帖子公开后才能评论");
            } else {
                commentClosedText.setText("作者已关闭评论");
            }
        }
        if (!allowComment && replyBar != null) replyBar.setVisibility(View.GONE);
        // Owners see delete instead of report. Edit is hidden for rejected posts, and the shop
        // reference button is hidden for drafts.
        boolean isOwner = post.userId > 0 && post.userId == SessionManager.getInstance(this).getUserId();
        btnDelete.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        btnReport.setVisibility(isOwner ? View.GONE : View.VISIBLE);
        if (btnEdit != null) {
            boolean editable = isOwner && !"rejected".equals(post.status);
            btnEdit.setVisibility(editable ? View.VISIBLE : View.GONE);
        }
        if (btnShopRef != null) {
            boolean refVisible = isOwner && !"draft".equals(post.status);
            btnShopRef.setVisibility(refVisible ? View.VISIBLE : View.GONE);
        }
        // The follow button is shown only for someone else's named post. Logged out, it is reset
        // to the plain follow state with no request; logged in, the author's user record is
        // fetched to learn the real state.
        if (!isOwner && !post.anonymous && post.userId > 0) {
            authorId = post.userId;
            followButton.setVisibility(View.VISIBLE);
            if (!SessionManager.getInstance(this).isLoggedIn()) {
                following = false;
                mutualFollow = false;
                updateFollowButton();
            } else {
                ((HttpClient) ApiClientFactory.get(this)).request("GET", "users/" + authorId, null,
                        new ResponseParser2((byte) 23), new PostDetailCallback(this, (byte) 10));
            }
        } else {
            // authorId 0 marks that there is no author to follow on this screen.
            authorId = 0;
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * A tap is bound on every row, but the long-press listener only on the current user's own
     * comments. It is set to null for everyone else.
     */
    public final void bindCommentActions(View row, Comment comment) {
        row.setOnClickListener(new ActionClickListener(this, comment, (byte) 9));
        boolean isOwner = comment.userId > 0 && comment.userId == SessionManager.getInstance(this).getUserId();
        if (isOwner) {
            row.setOnLongClickListener(new ItemLongClickListener(this, comment, (byte) 10));
        } else {
            row.setOnLongClickListener(null);
        }
    }

    public final void updateFollowButton() {
        if (followButton == null) return;
        // Three labels: not following, following, and mutual, which shows only when following is
        // also true.
        followButton.setText(following ? (mutualFollow ? "互相关注" : "已关注") : "关注");
        // The outline background marks the already-followed state, and the filled brand background
        // invites a follow.
        followButton.setBackgroundResource(following ? R.drawable.bg_btn_outline : R.drawable.bg_btn_brand);
        followButton.setTextColor(ResourceUtils.getColor(this, following ? R.color.brand : R.color.btn_primary_text));
    }

    /**
     * Appends a pill to badgeBox tinted with the given background and text colors. Every badge
     * after the first gets a 6 dp start margin.
     */
    public final void addBadge(int bgRes, int colorRes, String text) {
        TextView badge = new TextView(this);
        badge.setText(text);
        badge.setTextSize(12f);
        badge.setIncludeFontPadding(false);
        badge.setPadding(dpToPx(7), dpToPx(3), dpToPx(7), dpToPx(3));
        badge.setBackgroundResource(R.drawable.bg_badge);
        badge.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(this, bgRes)));
        badge.setTextColor(ResourceUtils.getColor(this, colorRes));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Spacing depends on the current child count, so badgeBox must be cleared before a new set
        // of badges is added.
        if (badgeBox.getChildCount() > 0) params.setMarginStart(dpToPx(6));
        badgeBox.addView(badge, params);
    }

    public final void bindPoll(Post post) {
        if (pollBox == null) return;
        Poll poll = post.poll;
        // A missing poll, or one with no options, hides the box and leaves any existing PollView
        // in place.
        if (poll == null || !poll.hasOptions()) {
            pollBox.setVisibility(View.GONE);
            return;
        }
        pollBox.setVisibility(View.VISIBLE);
        // The PollView is created and added once and then reused. Every bind resets its selection
        // and submitting flag so stale choices from an earlier bind do not carry over.
        if (pollView == null) {
            pollView = new PollView(this);
            pollBox.addView(pollView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        PollView view = pollView;
        TextView expiresView = view.hintView;
        view.poll = poll;
        view.listener = new PostDetailCallback(this, (byte) 8);
        view.submitting = false;
        view.selectedIds.clear();
        view.setVisibility(View.VISIBLE);
        view.titleView.setText(poll.multiple ? "投票 · 多选" : "投票 · 单选");
        String expires = poll.expiresText();
        expiresView.setText(expires);
        // The expiry line is hidden when expiresText returns an empty string.
        expiresView.setVisibility(!expires.isEmpty() ? View.VISIBLE : View.GONE);
        // The options are drawn first, then the summary, both from the poll just assigned.
        view.renderOptions();
        view.refreshSummary();
    }

    /**
     * In multiple mode only non-null positive ids are sent, as "option_ids". Single mode sends the
     * first id as "option_id" and expects the list to be non-empty.
     */
    public final void submitPollVote(ArrayList<Long> optionIds, boolean multiple) {
        JSONObject body = new JSONObject();
        try {
            if (multiple) {
                JSONArray arr = new JSONArray();
                for (Long id : optionIds) { if (id != null && id > 0) arr.put(id); }
                body.put("option_ids", arr);
            } else {
                body.put("option_id", optionIds.get(0));
            }
        } catch (Exception ignored) {}
        ((HttpClient) ApiClientFactory.get(this)).request("POST",
                StringConcat.appendAndBuild(new StringBuilder("posts/"), postId, "/poll/vote"), body,
                new ResponseParser2((byte) 24), new VotePollCallback((byte) 5, this, optionIds, multiple));
    }

    /**
     * Rebuilds the list from scratch. A null or empty list only shows the empty notice.
     */
    public final void renderComments(ArrayList<Comment> comments) {
        commentList.removeAllViews();
        if (comments == null || comments.isEmpty()) {
            commentEmpty.setVisibility(View.VISIBLE);
            return;
        }
        commentEmpty.setVisibility(View.GONE);

        Map<Long, List<Comment>> replyMap = new HashMap<>();
        List<Comment> topLevel = new ArrayList<>();
        // Maps each user id to a display name so replies can name the person they answer; a later
        // comment by the same user overwrites an earlier entry.
        HashMap<Long, String> authorNames = new HashMap<>();
        for (Comment item : comments) {
            authorNames.put(item.userId, item.authorName.isEmpty() ? "用户" + item.userId : item.authorName);
        }
        for (Comment item : comments) {
            // A comment counts as a reply only when both level and parentId are positive. Anything
            // else, including level 1 with parentId 0, is shown as top-level.
            if (item.level > 0 && item.parentId > 0) {
                List<Comment> replies = replyMap.get(item.parentId);
                if (replies == null) {
                    replies = new ArrayList<>();
                    replyMap.put(item.parentId, replies);
                }
                replies.add(item);
            } else {
                topLevel.add(item);
            }
        }
        // 父评论不在列表中的回复按顶层评论显示
        for (Map.Entry<Long, List<Comment>> entry : replyMap.entrySet()) {
            boolean hasParent = false;
            for (Comment item : topLevel) {
                if (item.id == entry.getKey()) {
                    hasParent = true;
                    break;
                }
            }
            if (!hasParent) topLevel.addAll(entry.getValue());
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < topLevel.size(); i++) {
            Comment comment = topLevel.get(i);
            View row = inflater.inflate(R.layout.item_comment, commentList, false);
            ImageView av = row.findViewById(R.id.avatar);
            // Anonymous comments get an empty avatar URL and no badge, whatever the server sent.
            AvatarLoader.load(av, comment.anonymous ? "" : comment.authorAvatar);
            TextView author = row.findViewById(R.id.author);
            author.setText(comment.authorName.isEmpty() ? "用户" + comment.userId : comment.authorName);
            BadgeBinder.bindBadge((TextView) row.findViewById(R.id.v_badge), comment.anonymous ? null : comment.authorBadge);
            View aiTag = row.findViewById(R.id.ai_tag);
            if (aiTag != null) aiTag.setVisibility(comment.isAi() ? View.VISIBLE : View.GONE);
            ((TextView) row.findViewById(R.id.time)).setText(comment.timeText());
            TextFormatter.setRichText((TextView) row.findViewById(R.id.content), comment.content);
            // The replies drawn under this comment are those whose parentId equals its id. Orphans
            // added earlier have no entry here unless another reply points at them.
            List<Comment> replies = replyMap.get(comment.id);
            boolean lastItem = i == topLevel.size() - 1;
            View divider = row.findViewById(R.id.divider);
            // Only the last top-level row without replies loses its divider; a row followed by
            // replies keeps it.
            if (divider != null) divider.setVisibility(lastItem && (replies == null || replies.isEmpty()) ? View.GONE : View.VISIBLE);
            bindCommentActions(row, comment);
            CommentPanel.bind(this, row, comment, new CommentDeleteTask(this, comment, (byte) 0));
            commentList.addView(row);
            if (replies != null) {
                for (Comment reply : replies) {
                    View replyRow = inflater.inflate(R.layout.item_comment_reply, commentList, false);
                    ImageView replyAvatar = replyRow.findViewById(R.id.avatar);
                    AvatarLoader.load(replyAvatar, reply.anonymous ? "" : reply.authorAvatar);
                    String replyToName;
                    // The reply target comes from the server-supplied name first, then the local
                    // name map. A replyToUserId missing from the map yields null, and the reply is
                    // shown without the prefix.
                    if (reply.replyToName != null && !reply.replyToName.isEmpty()) {
                        replyToName = reply.replyToName;
                    } else if (reply.replyToUserId > 0) {
                        replyToName = authorNames.get(reply.replyToUserId);
                    } else {
                        replyToName = null;
                    }
                    SpannableStringBuilder content = new SpannableStringBuilder();
                    String name = reply.authorName.isEmpty() ? "用户" + reply.userId : reply.authorName;
                    // AI replies get a suffix on the name, and even without a reply target their
                    // name prefix is drawn in the brand color.
                    if (reply.isAi()) name += "（AI）";
                    if (replyToName != null) {
                        String prefix = name + " 回复 @" + replyToName + "：";
                        int start = content.length();
                        content.append(prefix);
                        // Only the "name replies @target:" prefix is colored. EXCLUSIVE_EXCLUSIVE
                        // stops the color from spreading into the body appended right after.
                        content.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(this, R.color.brand)), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        content.append(TextFormatter.format(this, reply.content));
                    } else if (reply.isAi()) {
                        int start = content.length();
                        content.append(name).append("：");
                        content.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(this, R.color.brand)), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        content.append(TextFormatter.format(this, reply.content));
                    } else {
                        content.append(TextFormatter.format(this, reply.content));
                    }
                    TextView replyContent = (TextView) replyRow.findViewById(R.id.content);
                    replyContent.setText(content);
                    TextFormatter.applyLinks(replyContent, null);
                    ((TextView) replyRow.findViewById(R.id.time)).setText(reply.timeText());
                    bindCommentActions(replyRow, reply);
                    // Top-level rows pass code 0 and reply rows code 1 to CommentDeleteTask, so
                    // the two kinds are told apart when deleted.
                    CommentPanel.bind(this, replyRow, reply, new CommentDeleteTask(this, reply, (byte) 1));
                    commentList.addView(replyRow);
                }
            }
        }
    }

    /**
     * Login is checked first; the toggle then sends the current postId with the chosen emoji.
     */
    public final void toggleReaction(String emoji) {
        if (!requireLogin()) return;
        JSONObject body = JsonUtils.buildObject("target_type", "post", "target_id", postId, "emoji", emoji);
        ((HttpClient) ApiClientFactory.get(this)).request("POST", "reactions/toggle", body,
                new ResponseParser2((byte) 18), new PostDetailCallback(this, (byte) 1));
    }

    /**
     * Visibility follows hasMoreComments only; the code that sets that flag is not in this class.
     */
    public final void updateLoadMoreButton() {
        if (loadMoreButton == null) return;
        loadMoreButton.setVisibility(hasMoreComments ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the player if needed and loads the post's video only when the player holds no item,
     * for example after bindPost's load failed. Then it starts playback.
     */
    public final void toggleVideoPlayback() {
        if (post == null || post.video == null) return;
        try {
            ExoPlayer p = ensurePlayer();
            if (p.getMediaItemCount() == 0) {
                String videoUrl = CommonUtils.normalizeUrl(post.video.videoUrl);
                // An empty normalized URL leaves the call without playing or showing any message.
                if (videoUrl.isEmpty()) return;
                p.setMediaItem(MediaItem.fromUri(videoUrl));
                p.prepare();
            }
            p.setPlayWhenReady(true);
        } catch (Throwable t) {
            ErrorLogger.logThrowable(t);
            TipBar.showTip(this, "视频播放不了");
        }
    }

    // 懒创建播放器并绑定到 PlayerView
    public final ExoPlayer ensurePlayer() {
        // The first caller creates the player; later calls return the same instance until
        // onDestroy releases it and sets it to null.
        if (player != null) return player;
        ExoPlayer created = new ExoPlayer.Builder(this,
                (RenderersFactory) new PostDetailProvider(this, (byte) 0).get(),
                (MediaSource.Factory) new PostDetailProvider(this, (byte) 1).get())
                .build();
        // contentType 3 (movie), flags 0, usage 1 (media), capture policy 1 (all), spatialization 0
        created.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(3)
                .setFlags(0)
                .setUsage(1)
                .setAllowedCapturePolicy(1)
                .setSpatializationBehavior(0)
                .build(), false);
        // ExoPlayer then pauses playback when audio output becomes noisy, for example when
        // headphones are unplugged.
        created.setHandleAudioBecomingNoisy(true);
        created.addListener(new PlayerListenerAdapter(this, (byte) 0));
        player = created;
        // The view is bound here, so every path that creates a player also shows it in playerView.
        if (playerView != null) playerView.setPlayer(created);
        return created;
    }

    /**
     * Rounds to the nearest pixel: 8 dp at density 2.75 is 22 px, and 7 dp is 19 px.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Recurses depth-first through ViewGroups; other kinds of view are left unchanged.
     */
    public static void makeTextSelectable(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setTextIsSelectable(true);
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) makeTextSelectable(vg.getChildAt(i));
        }
    }
}

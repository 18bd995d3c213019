/*
 * Handles every click on the post detail screen in one class: each instance is bound to the screen
 * and an action byte, and onClick runs the matching branch against that screen's public fields.
 * The network branches share one pattern: build a JSON body, get a client from ApiClientFactory,
 * and call request on it as an HttpApiClient with a method, a path, the body, a byte-tagged parser
 * and a callback that holds the screen. Guard flags such as submittingComment, followLoading and
 * commentsLoading are set here just before a request, and this class never clears them. Most write
 * actions first need requireLogin to return true.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.model.PostLocation;
import com.galvoto.quanzi.model.Reaction;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.PostVideoActivity;
import com.galvoto.quanzi.ui.UserListActivity;
import com.galvoto.quanzi.util.LikeAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PostDetailClickListener implements android.view.View.OnClickListener {

    /**
     * Values 0 to 22 each have a case; any other value shares the post through the default branch.
     */
    public final byte action;

    public final PostDetailActivity activity;

    public PostDetailClickListener(PostDetailActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (action) {
            case 0:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    if (activity.requireLogin()) {
                        Post post = activity.post;
                        if (post != null) {
                            // Both the request and the callback follow the current favorited flag:
                            // not favorited sends POST and gives the callback true, favorited
                            // sends DELETE and gives false. The post is not changed here, and a
                            // null post does nothing.
                            boolean favorited = post.favorited;
                            boolean favorite = !favorited;
                            String method = !favorited ? "POST" : "DELETE";
                            ApiClient apiClient = ApiClientFactory.create(activity);
                            JSONObject body = JsonUtils.objectOf("target_type", "post", "target_id", activity.postId);
                            ResponseParser2 parser = new ResponseParser2((byte) 18);
                            PostDetailCallback2 callback = new PostDetailCallback2(activity, favorite, (byte) 0);
                            ((HttpApiClient) apiClient).request(method, "favorites", body, parser, callback);
                        }
                    }
                    return;
                }
            case 1:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    Post post = activity.post;
                    // A null post counts as allowing comments. When comments are off, the tip
                    // depends on status: any status other than normal gets the make-it-public
                    // message, and normal gets the author-closed message.
                    if (post != null && !post.allowComment) {
                        TipBar.showTip(activity, !"normal".equals(post.status)
                                ? "帖子公开后才能评论" : "作者已关闭评论");
                    } else {
                        // Any pending reply target is cleared before the input gets focus.
                        if (activity.replyTarget != null) {
                            activity.clearReplyTarget();
                        }
                        activity.focusCommentInput();
                    }
                    return;
                }
            case 2:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    // The login check runs first and short-circuits, so the youth-mode check is
                    // only consulted once requireLogin passes.
                    if (activity.requireLogin() && YouthModeManager.checkAllowed(activity, "comment")) {
                        Post post = activity.post;
                        if (post != null && !post.allowComment) {
                            TipBar.showTip(activity, "作者已关闭评论");
                        } else {
                            String content = StringHelper.textOf(activity.commentInput);
                            // TextUtils.isEmpty also treats null as empty, so missing input text
                            // shows the same tip.
                            if (TextUtils.isEmpty(content)) {
                                TipBar.showTip(activity, "评论内容不能为空");
                            } else if (!activity.submittingComment) {
                                JSONObject body = JsonUtils.objectOf("target_type", "post", "target_id", activity.postId, "content", content);
                                try {
                                    JSONArray mentions = MentionHelper.parseMentionIds(content);
                                    // mentions is added only when at least one id was parsed; a
                                    // parse error leaves it out and the comment is still sent.
                                    if (mentions.length() > 0) {
                                        body.put("mentions", mentions);
                                    }
                                } catch (Exception e) {
                                    // 提及解析失败时不附带
                                }
                                Comment replyTarget = activity.replyTarget;
                                if (replyTarget != null) {
                                    try {
                                        // parent_id turns the request into a reply to
                                        // replyTarget's id.
                                        body.put("parent_id", replyTarget.id);
                                    } catch (Exception e) {
                                        // 写入失败时按普通评论发送
                                    }
                                }
                                activity.submittingComment = true;
                                ApiClient apiClient = ApiClientFactory.create(activity);
                                ResponseParser2 parser = new ResponseParser2((byte) 19);
                                // The callback receives the reply target and the exact text that
                                // were sent.
                                CommentSubmitCallback callback = new CommentSubmitCallback(activity, replyTarget, content, (byte) 25);
                                ((HttpApiClient) apiClient).request("POST", "comments", body, parser, callback);
                            }
                        }
                    }
                    return;
                }
            case 3:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    activity.openAuthorProfile();
                    return;
                }
            // Cases 4 and 5 behave the same, as do 3 and 8, and 7 and 12.
            case 4:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    activity.toggleVideoPlayback();
                    return;
                }
            case 5:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    activity.toggleVideoPlayback();
                    return;
                }
            case 6:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    if (activity.requireLogin()) {
                        // A non-positive author id is treated as an anonymous post and cannot be
                        // followed.
                        if (activity.authorId <= 0L) {
                            TipBar.showTip(activity, "匿名帖子不显示作者");
                        } else if (!activity.followLoading) {
                            // The flag and the disabled button both block a second follow request
                            // until something else resets them.
                            activity.followLoading = true;
                            activity.followButton.setEnabled(false);
                            boolean following = activity.following;
                            boolean follow = !following;
                            String method = !following ? "POST" : "DELETE";
                            // Following sends POST with an empty JSON object; unfollowing sends
                            // DELETE with no body.
                            JSONObject body = !following ? new JSONObject() : null;
                            ApiClient apiClient = ApiClientFactory.create(activity);
                            String path = StringHelper.build(new StringBuilder("users/"), activity.authorId, "/follow");
                            ResponseParser2 parser = new ResponseParser2((byte) 22);
                            PostDetailCallback2 callback = new PostDetailCallback2(activity, follow, (byte) 1);
                            ((HttpApiClient) apiClient).request(method, path, body, parser, callback);
                        }
                    }
                    return;
                }
            case 7:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    activity.finish();
                    return;
                }
            case 8:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    activity.openAuthorProfile();
                    return;
                }
            case 9:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    Post post = activity.post;
                    // Only posts with a video open the full-screen player; the inline player is
                    // paused first, and a failed pause still lets it open.
                    if (post != null && post.hasVideo()) {
                        ExoPlayer videoPlayer = activity.player;
                        if (videoPlayer != null) {
                            try {
                                videoPlayer.setPlayWhenReady(false);
                            } catch (Throwable e) {
                                // 暂停失败不影响进入全屏
                            }
                        }
                        PostVideoActivity.start(activity, activity.post);
                    }
                    return;
                }
            case 10:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    activity.clearReplyTarget();
                    return;
                }
            case 11:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    if (activity.requireLogin()) {
                        Post post = activity.post;
                        if (post != null && !post.allowComment) {
                            TipBar.showTip(activity, "作者已关闭评论");
                        } else {
                            // Needs login and open comments; the tip tells the user that the bot
                            // mention was filled in and to add a question before sending.
                            ViewHelper.insertBotMention(activity.commentInput);
                            activity.focusCommentInput();
                            TipBar.showTip(activity, "已填入 @鱼小宝，写上你的问题再发送");
                        }
                    }
                    return;
                }
            case 12:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    activity.finish();
                    return;
                }
            case 13:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    if (activity.requireLogin()) {
                        // Opens the report flow for this post with target type post.
                        DateFormatter.showReport(activity, "post", activity.postId, "举报该帖子", null);
                    }
                    return;
                }
            case 14:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    if (activity.requireLogin()) {
                        DateFormatter.showPostOptions(activity.postId, new PostDetailCallbacks(activity), activity);
                    }
                    return;
                }
            case 15:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    // Paging is offset based: the offset is the number of comments already cached
                    // and each page asks for 20, so with 40 cached the request uses offset=40.
                    // Nothing happens while a page is loading or when hasMoreComments is false,
                    // and no login is needed.
                    if (!activity.commentsLoading && activity.hasMoreComments) {
                        activity.commentsLoading = true;
                        TextView loadMoreText = activity.loadMoreButton;
                        // The button label only changes if the view exists.
                        if (loadMoreText != null) {
                            loadMoreText.setText("加载中…");
                        }
                        ApiClient apiClient = ApiClientFactory.create(activity);
                        String path = "comments?target_type=post&target_id=" + activity.postId + "&limit=20&offset=" + activity.cachedComments.size();
                        ResponseParser2 parser = new ResponseParser2((byte) 20);
                        PostDetailCallback callback = new PostDetailCallback(activity, (byte) 12);
                        ((HttpApiClient) apiClient).request("GET", path, null, parser, callback);
                    }
                    return;
                }
            case 16:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    if (activity.requireLogin() && activity.post != null) {
                        Intent intent = new Intent(activity, CreatePostActivity.class);
                        intent.putExtra("edit_post_id", activity.postId);
                        Post post = activity.post;
                        // The content, board id, comment setting and non-empty image URLs are
                        // passed to the editor as JSON; a null images list becomes an empty array.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("content", post.content);
                            json.put("board_id", post.boardId);
                            json.put("allow_comment", post.allowComment);
                            JSONArray imgs = new JSONArray();
                            List<String> images = post.images;
                            if (images != null) {
                                for (String img : images) {
                                    if (img != null && !img.isEmpty()) {
                                        imgs.put(img);
                                    }
                                }
                            }
                            json.put("images", imgs);
                        } catch (Exception e) {
                            // 写入失败时带上已写入的部分
                        }
                        intent.putExtra("edit_post_json", json.toString());
                        // Launched through loginLauncher, so the result comes back to that
                        // launcher's callback.
                        activity.loginLauncher.launch(intent);
                    }
                    return;
                }
            case 17:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    if (activity.requireLogin()) {
                        // Offers every entry of Reaction.SUPPORTED in a picker, with
                        // PostDetailCallbacks as the listener.
                        ErrorLogger.showPicker(activity, "选个表情", null, Arrays.asList(Reaction.SUPPORTED), -1, new PostDetailCallbacks(activity));
                    }
                    return;
                }
            case 18:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    if (activity.requireLogin()) {
                        Post post = activity.post;
                        if (post != null) {
                            long postId = activity.postId;
                            List shopCards = post.shopCards;
                            ShopCardUpdateCallback callback = new ShopCardUpdateCallback(activity, (byte) 0);
                            // Shop links are edited only when the post id is positive.
                            if (postId > 0L) {
                                ArrayList cards;
                                if (shopCards == null) {
                                    cards = new ArrayList<>();
                                } else {
                                    // The options are built from a copy, so post.shopCards itself
                                    // is not changed here.
                                    cards = new ArrayList<>(shopCards);
                                }
                                ArrayList options = new ArrayList<>();
                                int size = cards.size();
                                int index = 0;
                                while (index < size) {
                                    Object card = cards.get(index);
                                    index++;
                                    // Each element is cast to PostLocation.ShopCard, and each
                                    // linked shop gets one remove option.
                                    options.add("✕ " + ((PostLocation.ShopCard) card).name);
                                }
                                // 最多关联 3 家店铺
                                boolean canAdd = cards.size() < 3;
                                if (canAdd) {
                                    options.add("＋ 添加关联店铺");
                                }
                                if (options.isEmpty()) {
                                    TipBar.showTip(activity, "这条帖子还没有关联店铺");
                                } else {
                                    // The subtitle explains linking when no shop is linked yet,
                                    // and explains removing, up to 3 shops, when some are.
                                    AppUpdateHelper.showOptionSheet(activity, "关联店铺",
                                            cards.isEmpty()
                                            ? "关联后，帖子里会显示这家店的卡片"
                                            : "点已有店铺可以取消关联（最多 3 家）",
                                            options, -1, false, true, new ShopCardPickerListener(cards, activity, postId, callback, canAdd));
                                }
                            }
                        }
                    }
                    return;
                }
            case 19:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    activity.loadPost();
                    return;
                }
            case 20:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    if (activity.requireLogin()) {
                        if (activity.post == null) {
                            // With no post loaded yet, a tap loads the post instead of liking it.
                            activity.loadPost();
                        } else {
                            long now = System.currentTimeMillis();
                            // 防止连续点击
                            if (now - activity.lastRefreshTime >= 450L) {
                                activity.lastRefreshTime = now;
                                Post post = activity.post;
                                boolean wasLiked = post.liked;
                                int oldLikeCount = post.likeCount;
                                CharSequence text = activity.likeCountView.getText();
                                String empty = "";
                                // The old text is captured before rebinding so the animation can
                                // run from the previous count to the new one.
                                String oldText = text == null ? "" : activity.likeCountView.getText().toString();
                                Post current = activity.post;
                                current.liked = !wasLiked;
                                // The change is applied locally before the request: liking adds 1
                                // and unliking subtracts 1, clamped at 0, so unliking at a count
                                // of 0 stays 0.
                                current.likeCount = Math.max(0, (wasLiked ? -1 : 1) + oldLikeCount);
                                activity.bindPost(activity.post);
                                Post updated = activity.post;
                                // The animation and pulse run only when the post became liked; a
                                // new count of 0 is shown as an empty string.
                                if (updated.liked) {
                                    ImageView likeIcon = activity.likeIcon;
                                    TextView likeCountText = activity.likeCountView;
                                    int newLikeCount = updated.likeCount;
                                    LikeAnimator.animateLike(likeIcon, likeCountText, oldText,
                                            newLikeCount > 0 ? DateFormatter.formatCount(newLikeCount) : empty, ResourceUtils.getColor(activity, R.color.g_text_secondary),
                                            ResourceUtils.getColor(activity, R.color.g_like));
                                    AnimationUtil.pulse(activity.likeIcon);
                                }
                                ApiClient apiClient = ApiClientFactory.create(activity);
                                JSONObject body = JsonUtils.objectOf("target_type", "post", "target_id", activity.postId);
                                ResponseParser2 parser = new ResponseParser2((byte) 21);
                                // The callback receives the liked flag and the count from before
                                // the toggle.
                                LikeToggleCallback callback = new LikeToggleCallback(activity, wasLiked, oldLikeCount, (byte) 8);
                                ((HttpApiClient) apiClient).request("POST", "likes/toggle", body, parser, callback);
                            }
                        }
                    }
                    return;
                }
            case 21:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    if (activity.requireLogin()) {
                        Post post = activity.post;
                        // The intended state is the opposite of the current dislike flag; with no
                        // post loaded it counts as not disliked, so the request asks to dislike.
                        boolean dislike = post == null || !post.disliked;
                        ApiClient apiClient = ApiClientFactory.create(activity);
                        JSONObject body = JsonUtils.objectOf("target_type", "post", "target_id", activity.postId);
                        // A BooleanMapper holding the intended state replaces the usual
                        // ResponseParser2, and nothing changes locally before the response.
                        BooleanMapper mapper = new BooleanMapper((byte) 5, dislike);
                        PostDetailCallback callback = new PostDetailCallback(activity, (byte) 2);
                        ((HttpApiClient) apiClient).request("POST", "dislikes/toggle", body, mapper, callback);
                    }
                    return;
                }
            case 22:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    Post post = activity.post;
                    // The likes list opens without login, and its count is 0 when the post has not
                    // loaded.
                    int likeCount = post != null ? post.likeCount : 0;
                    UserListActivity.startLikesList(activity, "post", activity.postId, likeCount);
                    return;
                }
            default:
                {
                    Pattern HTML_TAG_PATTERN = PostDetailActivity.HTML_TAG_PATTERN;
                    Post post = activity.post;
                    // Sharing needs the loaded post's content, so a tap before loading shows a
                    // try-again-later tip instead.
                    if (post == null) {
                        TipBar.showTip(activity, "帖子还在加载，稍后再试");
                    } else {
                        ShareHelper.share(activity, activity.postId, post.content, new PostDetailCallback(activity, (byte) 4));
                    }
                    return;
                }
        }
    }
}

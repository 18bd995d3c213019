/*
 * Feeds a RecyclerView with an optional header row, then either three shimmering skeleton rows or
 * one card per post, and binds ad posts and ordinary posts by separate routines on the same holder
 * type. When headerView is set every row shifts down by one; adjustPosition and the postIndex step
 * in onBindViewHolder convert between list index and adapter position. Posts arrive through
 * setPosts, which replaces the list, or appendPosts, which drops duplicates by postKey and skips
 * keys in removedKeys. updateLike, updateVote and updateShareCount patch one post in place,
 * removePostById drops one, and each issues the matching notify call. Entry animations play once
 * per key while remainingAnimations is positive, and onViewRecycled undoes any that are
 * unfinished.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.util.ShimmerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

public final class PostListAdapter extends RecyclerAdapter {

    /**
     * Identity marker set as the tag of skeleton item views, so onViewRecycled can recognise them
     * by reference comparison.
     */
    public static final Object SKELETON_TAG = new Object();
    public final PostActionListener postCallback;
    /**
     * Raw list of Post objects; index i is adapter position i + 1 when a header is present.
     */
    public final ArrayList posts = new ArrayList<>();
    /**
     * postKey values of posts that already played the entry animation; cleared whenever skeleton
     * mode is switched on.
     */
    public final HashSet animatedKeys = new HashSet<>();
    /**
     * Keys of posts dropped by removePostById, which appendPosts uses to keep them out of later
     * pages; setPosts clears it.
     */
    public final HashSet removedKeys = new HashSet<>();
    public View headerView;
    public boolean showSkeleton;
    public CurrentUserInfo currentUserInfo;
    public long currentUserId;
    public FeedPageCallbacks longPressHandler;
    public PostCallback actionListener;
    public RecyclerView recyclerView;
    /**
     * Budget of entry animations: each animated post decrements it, and at zero or below
     * animatePostEnter does nothing.
     */
    public int remainingAnimations;

    public PostListAdapter(PostActionListener postCallback) {
        this.postCallback = postCallback;
    }

    /**
     * Walks the view tree depth-first. It cancels any fade started by fadeOutShimmer and restores
     * full alpha before turning shimmer on, so a reused skeleton that was faded out becomes
     * visible again.
     */
    public static void startShimmer(View view) {
        if (view instanceof ShimmerView) {
            ShimmerView sv = (ShimmerView) view;
            sv.animate().cancel();
            sv.setAlpha(1f);
            sv.setShimmerOn(true);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                startShimmer(group.getChildAt(i));
            }
        }
    }

    public static void stopShimmer(View view) {
        if (view instanceof ShimmerView) {
            ((ShimmerView) view).setShimmerOn(false);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                stopShimmer(group.getChildAt(i));
            }
        }
    }

    /**
     * Unlike stopShimmer, this also fades each shimmer view to transparent over 150 ms;
     * startShimmer later restores the alpha.
     */
    public static void fadeOutShimmer(View view) {
        if (view instanceof ShimmerView) {
            ShimmerView sv = (ShimmerView) view;
            sv.setShimmerOn(false); // 停止闪光动画
            sv.animate().cancel();
            sv.animate().alpha(0f).setDuration(150).start();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                fadeOutShimmer(group.getChildAt(i));
            }
        }
    }

    /**
     * Returns null when the theme does not define the attribute, and setForeground(null) then
     * clears any existing foreground.
     */
    public static Drawable getSelectableForeground(View view) {
        android.util.TypedValue tv = new android.util.TypedValue();
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, tv, true)) {
            return DrawableUtil.getDrawable(view.getContext(), tv.resourceId);
        }
        return null;
    }

    public final void setSkeletonMode(boolean skeleton) {
        // Returns early when the mode is unchanged, avoiding a full rebind.
        if (showSkeleton == skeleton) return;
        showSkeleton = skeleton;
        if (skeleton) animatedKeys.clear();
        super.notifyDataSetChanged();
    }

    /**
     * Converts a posts index to an adapter position; with a header, index 0 becomes position 1.
     */
    public final int adjustPosition(int position) {
        if (headerView != null) {
            return position + 1;
        }
        return position;
    }

    public final void setPosts(List newPosts) {
        posts.clear();
        // A null list leaves the adapter empty. Because the removed keys are forgotten here, a
        // post removed earlier shows again if it is in newPosts.
        removedKeys.clear(); // 重置过滤集合
        if (newPosts != null) {
            posts.addAll(newPosts);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // Examples: with a header and skeleton on this gives 4 rows; with a header and 10 posts it
        // gives 11.
        int offset = 0;
        if (headerView != null) offset = 1;
        if (showSkeleton) return offset + 3;
        return offset + posts.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // 0 is the header (position 0 only, when headerView is set), 2 a skeleton row and 1 a post
        // card; onCreateViewHolder and onBindViewHolder branch on these values.
        if (headerView != null && position == 0) return 0;
        if (showSkeleton) return 2;
        return 1;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Header rows get an empty FrameLayout, and onBindViewHolder moves headerView into it.
            View view = new FrameLayout(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new PostViewHolder2(view);
        }
        View view;
        if (viewType == 2) {
            view = ViewUtils.inflate(parent, R.layout.item_post_skeleton, parent, false);
            view.setTag(SKELETON_TAG);
        } else {
            view = ViewUtils.inflate(parent, R.layout.item_post, parent, false);
            ApiClientFactory.applyTo(view);
        }
        return new PostViewHolder2(view);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder0, int position) {
        PostViewHolder2 holder = (PostViewHolder2) holder0;
        View itemView = holder.itemView;
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            if (headerView != null) {
                ViewGroup container = (ViewGroup) itemView;
                // A view can have only one parent, so headerView is detached from any other
                // container before being added; if it already sits in this container nothing
                // changes.
                if (headerView.getParent() != container) {
                    if (headerView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) headerView.getParent()).removeView(headerView);
                    }
                    container.removeAllViews();
                    container.addView(headerView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
            return;
        }
        if (viewType == 2) {
            startShimmer(itemView);
            return;
        }
        // Clears alpha and translation that an unfinished entry animation may have left on a
        // recycled view.
        itemView.setAlpha(1f);
        itemView.setTranslationY(0f);
        // Undoes the header offset applied by adjustPosition, so the index can be used on posts.
        int postIndex = headerView != null ? position - 1 : position;
        Post post = (Post) posts.get(postIndex);
        if (post.isAd) {
            bindAdView(holder, post);
        } else {
            bindPostView(holder, postIndex, post);
        }
    }

    /**
     * Ad cards reuse the post layout. Author, price, tags, actions, badge and job title are
     * hidden, the board chip shows a fixed ad label, the title goes into content, and the
     * description goes into the time field with larger text and up to 3 lines.
     */
    private void bindAdView(PostViewHolder2 holder, Post post) {
        View itemView = holder.itemView;
        Context context = itemView.getContext();

        holder.avatar.setVisibility(View.GONE);
        holder.authorBox.setVisibility(View.GONE);
        holder.price.setVisibility(View.GONE);
        holder.tagBox.setVisibility(View.GONE);
        holder.actionRow.setVisibility(View.GONE);
        holder.vBadge.setVisibility(View.GONE);
        holder.jobTitle.setVisibility(View.GONE);

        holder.board.setVisibility(View.VISIBLE);
        holder.board.setBackgroundResource(R.drawable.bg_tag);
        holder.board.setTextColor(ContextColors.getColor(context, R.color.text_hint));
        holder.board.setText("广告");

        String title = post.title == null ? "" : post.title.trim();
        if (title.isEmpty()) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(title);
        }

        holder.time.setVisibility(View.VISIBLE);
        String desc = post.adDescription == null ? "" : post.adDescription.trim();
        // A description equal to the title is hidden so the same text is not shown twice.
        if (desc.isEmpty() || desc.equals(title)) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setText(desc);
            holder.time.setTextColor(ContextColors.getColor(context, R.color.text_secondary));
            holder.time.setTextSize(13f);
            holder.time.setMaxLines(3);
        }

        holder.videoBox.setVisibility(View.GONE);
        if (post.adImageUrl != null && !post.adImageUrl.isEmpty()) {
            holder.imageBox.setVisibility(View.VISIBLE);
            DateUtils2.bindImages(holder.imageBox, java.util.Collections.singletonList(post.adImageUrl));
        } else {
            holder.imageBox.setVisibility(View.GONE);
        }

        // Runs on every bind, so a card scrolled back into view reports another impression.
        AdTracker.trackImpression(context, post.adId, post.adPositionCode);
        itemView.setOnClickListener(new PostOpenClickListener(context, post, (byte) 0));
        // Cleared because the holder may still carry a long-press listener from an earlier post
        // card.
        itemView.setOnLongClickListener(null);
    }

    /**
     * Holders are shared between ad and post cards, so this first restores every visibility and
     * time-text style that bindAdView changes.
     */
    private void bindPostView(PostViewHolder2 holder, int postIndex, Post post) {
        View itemView = holder.itemView;
        Context context = itemView.getContext();

        holder.avatar.setVisibility(View.VISIBLE);
        holder.authorBox.setVisibility(View.VISIBLE);
        holder.content.setVisibility(View.VISIBLE);
        holder.actionRow.setVisibility(View.VISIBLE);

        holder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_sm));
        holder.time.setTextColor(ContextColors.getColor(context, R.color.g_text_hint));
        holder.time.setMaxLines(1);

        String userName = post.displayName();
        String authorAvatarUrl = post.authorAvatar;

        AvatarLoader.load(holder.avatar, authorAvatarUrl);
        holder.author.setText(userName);

        BadgeBinder.bind(holder.vBadge, post.authorBadge);

        String timeText = post.timeText();
        holder.time.setText(timeText);
        holder.time.setVisibility(View.VISIBLE);

        String location = post.locationText();
        if (!location.isEmpty()) {
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(location);
        } else {
            holder.location.setVisibility(View.GONE);
        }

        int tagBg = R.drawable.bg_tag;
        int tagColor = R.color.text_secondary;
        holder.board.setBackgroundResource(tagBg);
        holder.board.setTextColor(ContextColors.getColor(holder.board.getContext(), tagColor));
        // Uses the board name, then typeLabel(), then a fixed default when both are empty.
        String tagText = post.boardName.isEmpty() ? post.typeLabel() : post.boardName;
        if (tagText.isEmpty()) tagText = "圈子";
        holder.board.setText(tagText);

        if (holder.pinnedTag != null) {
            holder.pinnedTag.setVisibility(post.pinned ? View.VISIBLE : View.GONE);
        }
        // Only the first matching branch applies: status labels (pending, draft, rejected,
        // removed) outrank visibility, then featured, then polls. For example, a featured post
        // that is pending shows only the pending label.
        if (holder.stateTag != null) {
            String statusText = "";
            int statusColor = R.color.text_secondary;
            if ("pending".equals(post.status)) {
                statusText = "待审核";
            } else if ("draft".equals(post.status) || "draft".equals(post.visibility)) {
                statusText = "草稿";
            } else if ("rejected".equals(post.status)) {
                statusText = "未通过";
                statusColor = R.color.danger;
            } else if ("removed".equals(post.status)) {
                statusText = "已下架";
                statusColor = R.color.danger;
            } else if ("friends".equals(post.visibility)) {
                statusText = "仅粉丝";
            } else if ("private".equals(post.visibility)) {
                statusText = "仅自己";
            } else if (post.featured) {
                statusText = "加精";
                statusColor = R.color.brand;
            } else if (post.poll != null && post.poll.hasOptions()) {
                statusText = post.poll.expired ? "投票已结束" : "投票";
                statusColor = R.color.brand;
            }
            if (statusText.isEmpty()) {
                holder.stateTag.setVisibility(View.GONE);
            } else {
                holder.stateTag.setVisibility(View.VISIBLE);
                holder.stateTag.setText(statusText);
                holder.stateTag.setTextColor(ContextColors.getColor(holder.stateTag.getContext(), statusColor));
            }
        }

        // These post kinds show a headline line above the content; its text is chosen by kind,
        // checked in this order.
        boolean showJobTitle = post.isJob() || post.isRb() || post.isRadar()
                || post.isCarpool() || post.isMapAlert() || post.isSupply();
        if (showJobTitle) {
            holder.jobTitle.setVisibility(View.VISIBLE);
            String jobTitle;
            if (post.isJob()) {
                jobTitle = post.displayTitle();
            } else if (post.isRb()) {
                String merchant = post.merchantName.isEmpty() ? "这家店" : post.merchantName;
                String prefix = "red".equals(post.subType) ? "红榜 · " : "黑榜 · ";
                jobTitle = ViewUtils.concatTwo(prefix, merchant);
            } else if (post.isRadar()) {
                jobTitle = post.merchantName.isEmpty() ? "这家店" : post.merchantName;
                // The merchant name and the star string from score are joined by two spaces; with
                // no stars, the name alone is used.
                String stars = Post.stars(post.score);
                if (!stars.isEmpty()) {
                    jobTitle = jobTitle + "  " + stars;
                }
            } else if (post.isCarpool()) {
                if (post.origin.isEmpty() && post.destination.isEmpty()) {
                    jobTitle = "顺风车";
                } else {
                    jobTitle = post.origin + " → " + post.destination;
                }
            } else if (post.isMapAlert()) {
                jobTitle = post.subTypeLabel.isEmpty() ? "路况" : post.subTypeLabel;
                if (!post.placeName.isEmpty()) {
                    jobTitle = jobTitle + " · " + post.placeName;
                }
            } else if (post.isSupply()) {
                jobTitle = post.displayTitle();
            } else {
                jobTitle = post.displayTitle();
            }
            holder.jobTitle.setText(jobTitle);
        } else {
            holder.jobTitle.setVisibility(View.GONE);
        }

        String displayText = post.cardText();
        // The byte passed to the click action depends on whether the headline is shown; this
        // action handles clicks on the formatted content.
        PostAdapterAction adapterAction = new PostAdapterAction(this, post, showJobTitle ? (byte) 1 : (byte) 2);
        Pattern p = TextFormatter.PATTERN;
        holder.content.setText(TextFormatter.format(holder.content.getContext(), displayText));
        TextFormatter.bindClicks(holder.content, adapterAction);

        String priceText = post.priceText();
        boolean showPrice = !priceText.isEmpty();
        if (showPrice) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(priceText);
        } else {
            holder.price.setVisibility(View.GONE);
        }

        android.view.ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
        if (lp instanceof android.view.ViewGroup.MarginLayoutParams) {
            android.view.ViewGroup.MarginLayoutParams mlp = (android.view.ViewGroup.MarginLayoutParams) lp;
            // Content sits closer (sp_4) under a visible price and uses sp_12 otherwise; layout
            // params are reassigned only when the margin changes.
            int desiredTop = holder.content.getResources().getDimensionPixelSize(showPrice ? R.dimen.sp_4 : R.dimen.sp_12);
            if (mlp.topMargin != desiredTop) {
                mlp.topMargin = desiredTop;
                holder.content.setLayoutParams(mlp);
            }
        }

        // Chips are rebuilt on every bind because the holder may still show another post's tags.
        holder.tagBox.removeAllViews();
        if (post.tags != null && !post.tags.isEmpty()) {
            holder.tagBox.setVisibility(View.VISIBLE);
            int count = 0;
            LayoutInflater inflater = LayoutInflater.from(holder.tagBox.getContext());
            // At most 3 tags become chips and the rest are summed up as "+N"; for example, 5 tags
            // give three chips and "+2".
            int max = Math.min(post.tags.size(), 3);
            int gap = holder.tagBox.getResources().getDimensionPixelSize(R.dimen.sp_8);
            for (int i = 0; i < max; i++) {
                String t = post.tags.get(i);
                TextView tv = (TextView) inflater.inflate(R.layout.item_tag, holder.tagBox, false);
                tv.setText("#" + t);
                tv.setOnClickListener(new ClickAction(t, (byte) 26));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The gap goes only between chips, never before the first one.
                if (i > 0) {
                    params.setMarginStart(gap);
                }
                count++;
                holder.tagBox.addView(tv, params);
            }
            if (post.tags.size() > count) {
                TextView more = new TextView(holder.tagBox.getContext());
                more.setText("+" + (post.tags.size() - count));
                more.setTextSize(12f);
                more.setTextColor(ContextColors.getColor(holder.tagBox.getContext(), R.color.text_hint));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMarginStart(gap);
                holder.tagBox.addView(more, params);
            }
        } else {
            holder.tagBox.setVisibility(View.GONE);
        }

        // A video takes priority: the image box is hidden and only the video box is shown.
        if (post.hasVideo()) {
            holder.imageBox.setVisibility(View.GONE);
            Post.PostMedia video = post.video;
            holder.videoBox.setVisibility(View.VISIBLE);
            ThumbnailLoader.loadThumbnail(holder.videoCover, video.coverUrl, video.videoUrl, 12);
            String duration = video.durationText();
            holder.videoDuration.setText(duration);
            holder.videoDuration.setVisibility(duration.isEmpty() ? View.GONE : View.VISIBLE);

            Context videoCtx = itemView.getContext();
            float density = videoCtx.getResources().getDisplayMetrics().density;
            // Height is box width divided by aspect ratio, clamped between 140 dp and 45% of
            // screen height; for example, density 2, width 1000 px and ratio 1.78 give 562 px.
            int minHeight = Math.round(140 * density);
            int maxHeight = Math.round(videoCtx.getResources().getDisplayMetrics().heightPixels * 0.45f);
            int boxWidth = holder.videoBox.getWidth();
            // Before the box has been measured its width is 0, so it is estimated as screen width
            // minus 32 dp.
            if (boxWidth <= 0) {
                boxWidth = videoCtx.getResources().getDisplayMetrics().widthPixels - Math.round(32 * density);
            }
            // Flooring the ratio at 0.2 keeps a zero or tiny ratio from producing an unbounded
            // height before the clamp.
            float aspectRatio = Math.max(0.2f, video.aspectRatio());
            int idealHeight = Math.round(boxWidth / aspectRatio);
            idealHeight = Math.max(minHeight, Math.min(maxHeight, idealHeight));
            android.view.ViewGroup.LayoutParams mediaLp = holder.videoBox.getLayoutParams();
            if (mediaLp.height != idealHeight) {
                mediaLp.height = idealHeight;
                holder.videoBox.setLayoutParams(mediaLp);
            }
            holder.videoBox.setOnClickListener(new PostOpenClickListener(videoCtx, post, (byte) 1));
        } else {
            holder.videoBox.setVisibility(View.GONE);
            List<String> images = post.images;
            DateUtils2.bindImages(holder.imageBox, images);
        }

        // For posts where isRbVote() is true, the liked look comes from myVote being positive
        // rather than the liked flag.
        boolean actialLiked = post.isRbVote() ? post.myVote > 0 : post.liked;
        holder.likeIcon.setImageResource(actialLiked ? R.drawable.ic_like_on : R.drawable.ic_like);
        holder.likeIcon.setColorFilter(ContextColors.getColor(itemView.getContext(), actialLiked ? R.color.g_like : R.color.g_text_secondary));
        holder.like.setTextColor(ContextColors.getColor(itemView.getContext(), actialLiked ? R.color.g_like : R.color.g_text_secondary));
        // Posts that are neither likeable nor vote posts are dimmed, but they still get the click
        // listener set below.
        if (!post.isLikeable() && !post.isRbVote()) {
            holder.likeIcon.setColorFilter(ContextColors.getColor(itemView.getContext(), R.color.text_hint));
            holder.likeBox.setAlpha(0.42f);
        } else {
            holder.likeBox.setAlpha(1f);
        }

        // Skips the scale reset while the icon is animating, so a rebind such as the one after
        // updateLike does not cut that animation short.
        if (!AnimationUtil.isAnimating(holder.likeIcon)) {
            holder.likeIcon.setScaleX(1f);
            holder.likeIcon.setScaleY(1f);
        }

        int likeCount = post.displayLikeCount();
        setCountText(holder.like, likeCount);
        setCountText(holder.comment, post.commentCount);
        setCountText(holder.share, post.shareCount);
        holder.views.setVisibility(post.viewCount > 0 ? View.VISIBLE : View.GONE);
        if (post.viewCount > 0) {
            holder.views.setText(DateUtils2.formatCount(post.viewCount) + " 浏览");
        }

        itemView.setOnClickListener(new PostAdapterAction(this, post, (byte) 3));
        holder.likeBox.setOnClickListener(new PostVoteClickListener(this, post, holder, (byte) 3));
        holder.commentBox.setOnClickListener(new PostAdapterAction(this, post, (byte) 4));
        holder.shareBox.setOnClickListener(new PostAdapterAction(this, post, (byte) 5));

        // Avatar and author clicks are wired only when actionListener is set and the post is not
        // anonymous. Otherwise the listeners and ripple foregrounds are removed, so a recycled
        // holder keeps none from another post.
        boolean hasPostCallback = (actionListener != null) && !post.anonymous;
        // View.setForeground on views other than FrameLayout needs API 23.
        boolean useRipple = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (!hasPostCallback) {
            holder.avatar.setOnClickListener(null);
            holder.author.setOnClickListener(null);
            if (useRipple) {
                PermissionChecker.clearImageForeground(holder.avatar);
                PermissionChecker.clearTextForeground(holder.author);
            }
        } else {
            PostAdapterAction avatarAction = new PostAdapterAction(this, post, (byte) 0);
            holder.avatar.setOnClickListener(avatarAction);
            holder.author.setOnClickListener(avatarAction);
            if (useRipple) {
                holder.avatar.setForeground(getSelectableForeground(holder.avatar));
                holder.author.setForeground(getSelectableForeground(holder.author));
            }
        }

        // Your own posts (currentUserId > 0, currentUserInfo set, matching userId) get long-press
        // mode 0; other posts get mode 1, and only when longPressHandler is set.
        if (currentUserId > 0 && currentUserInfo != null && post.userId == currentUserId) {
            itemView.setOnLongClickListener(new PostLongPressListener(this, post, (byte) 0));
        } else if (longPressHandler != null) {
            itemView.setOnLongClickListener(new PostLongPressListener(this, post, (byte) 1));
        } else {
            itemView.setOnLongClickListener(null);
        }

        animatePostEnter(holder, post);
    }

    /**
     * Identity key of target type and id; target type t with id 42 gives "t:42".
     */
    public static String postKey(Post p) {
        return p.targetType() + ":" + p.id;
    }

    /**
     * Applies the same identity as postKey without building strings; a null existing gives false.
     */
    public static boolean isSamePost(Post existing, Post post) {
        return existing != null
                && existing.id == post.id
                && existing.targetType().equals(post.targetType());
    }

    /**
     * Runs once per post key while budget remains; the budget is spent even when no views are
     * collected.
     */
    private void animatePostEnter(PostViewHolder2 holder, Post post) {
        if (remainingAnimations <= 0) return;
        String animKey = postKey(post);
        if (!animatedKeys.add(animKey)) return;
        remainingAnimations--;
        final ArrayList views = collectAnimatedViews(holder);
        if (views.isEmpty()) return;

        long maxDelay = 0;
        int viewIndex = 0;
        int size = views.size();
        for (int i = 0; i < size; i++) {
            View view = (View) views.get(i);
            if (view == null) continue;
            // Each non-null view starts one stagger step after the previous one; with a 30 ms step
            // and 5 views the delays are 0, 30, 60, 90 and 120 ms, and maxDelay is 120.
            long step = AnimationUtil.getInteger(R.integer.motion_stagger_block, view);
            long delay = viewIndex * step;
            maxDelay = Math.max(maxDelay, delay);
            viewIndex++;
            view.animate().cancel();
            view.setAlpha(0f);
            // Each view starts 8 dp lower and transparent, then slides up while fading in.
            view.setTranslationY(Math.round(view.getResources().getDisplayMetrics().density * 8));
            view.animate().alpha(1f).translationY(0f).setStartDelay(delay).setDuration(AnimationUtil.getInteger(R.integer.motion_dur_enter, view)).setInterpolator(AnimationUtil.loadInterpolator(view.getContext(), R.interpolator.interp_decel)).start();
        }
        // 入场动画全部结束后执行收尾任务
        View firstView = views.get(0) == null ? null : (View) views.get(0);
        if (firstView != null) {
            // Times the follow-up task for after the last view's delay plus the enter duration,
            // with 60 ms of margin.
            long duration = maxDelay + AnimationUtil.getInteger(R.integer.motion_dur_enter, firstView) + 60;
            firstView.postDelayed(new FontLoaderTask(views, (byte) 22), duration);
        }
    }

    /**
     * List order sets the stagger order, top of the card to bottom; the board chip is added
     * whatever its visibility.
     */
    public static ArrayList collectAnimatedViews(PostViewHolder2 holder) {
        ArrayList views = new ArrayList(9);
        View avatar = holder.avatar;
        View author = holder.authorBox;
        View title = holder.board;
        View price = holder.price;
        View role = holder.jobTitle;
        View content = holder.content;
        View topics = holder.tagBox;
        View media = holder.imageBox;
        View actions = holder.actionRow;
        if (isVisibleView(avatar)) views.add(avatar);
        if (isVisibleView(author)) views.add(author);
        views.add(title);
        if (isVisibleView(price)) views.add(price);
        if (isVisibleView(role)) views.add(role);
        if (isVisibleView(content)) views.add(content);
        if (isVisibleView(topics)) views.add(topics);
        if (isVisibleView(media)) views.add(media);
        if (isVisibleView(actions)) views.add(actions);
        return views;
    }

    public static boolean isVisibleView(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setCountText(TextView textView, int count) {
        // Skipped while the text is animating so the running count animation is not overwritten;
        // counts of zero or below hide the view.
        if (textView == null || AnimationUtil.isAnimating(textView)) return;
        if (count > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(DateUtils2.formatCount(count));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onViewRecycled(BaseViewHolder holder0) {
        PostViewHolder2 pvh = (PostViewHolder2) holder0;
        try {
            View itemView = pvh.itemView;
            // Skeleton rows only need their shimmer stopped.
            if (itemView.getTag() == SKELETON_TAG) {
                stopShimmer(itemView);
                return;
            }
            if (pvh.avatar == null) {
                return;
            }
            // Ends any in-flight entry animation and restores alpha and translation so the reused
            // view is not left invisible; any error is logged rather than thrown.
            itemView.animate().cancel();
            ArrayList animatedViews = collectAnimatedViews(pvh);
            for (int i = 0, size = animatedViews.size(); i < size; i++) {
                View view = (View) animatedViews.get(i);
                if (view == null) continue;
                view.animate().cancel();
                view.setAlpha(1f);
                view.setTranslationY(0f);
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView rv) {
        recyclerView = rv;
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView rv) {
        // Clears only when the detaching RecyclerView is the one stored.
        if (recyclerView == rv) {
            recyclerView = null;
        }
    }

    public final void appendPosts(List newPosts) {
        // The seen set is rebuilt from the current posts on each call. Null posts, ids of 0 or
        // below, removed keys and duplicates (inside the batch or already listed) are dropped.
        if (newPosts.isEmpty()) {
            return;
        }
        HashSet seen = new HashSet<>();
        for (int i = 0, size = posts.size(); i < size; i++) {
            seen.add(postKey((Post) posts.get(i)));
        }
        ArrayList added = new ArrayList<>();
        for (Object o : newPosts) {
            Post p = (Post) o;
            if (p == null || p.id <= 0L) {
                continue;
            }
            String k = postKey(p);
            if (removedKeys.contains(k)) {
                continue;
            }
            if (seen.add(k)) {
                added.add(p);
            }
        }
        if (!added.isEmpty()) {
            // New rows go at the end; with a header and 10 existing posts the insert starts at
            // position 11.
            int startPos = adjustPosition(posts.size());
            posts.addAll(added);
            notifyItemRangeInserted(startPos, added.size());
        }
    }

    /**
     * Linear search by identity: the first match is updated in place and only its row is rebound,
     * and nothing happens when no post matches.
     */
    public final void updateLike(Post post, boolean liked, int likeCount) {
        int size = posts.size();
        for (int i = 0; i < size; i++) {
            Post existing = (Post) posts.get(i);
            if (isSamePost(existing, post)) {
                existing.liked = liked;
                existing.likeCount = likeCount;
                notifyItemChanged(adjustPosition(i));
                return;
            }
        }
    }

    public final void updateVote(Post post, int myVote) {
        int size = posts.size();
        for (int i = 0; i < size; i++) {
            Post existing = (Post) posts.get(i);
            if (isSamePost(existing, post)) {
                existing.myVote = myVote;
                // Vote counts are copied from the passed post rather than taken as parameters.
                existing.upCount = post.upCount;
                existing.downCount = post.downCount;
                notifyItemChanged(adjustPosition(i));
                return;
            }
        }
    }

    public final void updateShareCount(Post post, int shareCount) {
        int size = posts.size();
        for (int i = 0; i < size; i++) {
            Post existing = (Post) posts.get(i);
            if (isSamePost(existing, post)) {
                existing.shareCount = shareCount;
                notifyItemChanged(adjustPosition(i));
                return;
            }
        }
    }

    /**
     * Matches by id alone, ignoring target type, and removes only the first match.
     */
    public final void removePostById(long postId) {
        int size = posts.size();
        for (int i = 0; i < size; i++) {
            if (((Post) posts.get(i)).id == postId) {
                Post p = (Post) posts.get(i);
                if (p != null) {
                    String k = postKey(p);
                    // 限制大小
                    if (removedKeys.size() >= 500) removedKeys.clear();
                    removedKeys.add(k);
                }
                posts.remove(i);
                notifyItemRemoved(adjustPosition(i));
                return;
            }
        }
    }
}

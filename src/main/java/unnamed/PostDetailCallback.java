/*
 * Routes the results of the post detail screen's requests back into PostDetailActivity, with one
 * class serving every request and the mode byte choosing the branch. onFailure sends most modes on
 * to onError, which shows a tip or resets a view; modes 3 to 5 are silent and mode 6 has its own
 * handling. onSuccess writes into the activity's fields and then calls its bindPost,
 * renderComments, bindPoll or updateFollowButton to redraw. Modes 5, 8 and 11 all change the same
 * activity.cachedComments list, merging or replacing it. Mode 2 can start a further request whose
 * result comes back through a new instance in mode 3.
 */
package unnamed;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.Poll;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.model.PostLocation;
import com.galvoto.quanzi.model.Reaction;
import com.galvoto.quanzi.ui.LocationCard;
import com.galvoto.quanzi.ui.PollView;
import com.galvoto.quanzi.ui.PostDetailActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class PostDetailCallback implements ResponseCallback {
    // Selects which request of the detail screen this callback handles.
    public final byte mode;
    /**
     * Screen whose fields and views every branch reads and changes; this callback keeps no state
     * of its own beyond this and the mode.
     */
    public final PostDetailActivity activity;

    /**
     * Both values are final, so one instance serves exactly one kind of request; a new request
     * needs a new callback.
     */
    public PostDetailCallback(PostDetailActivity postDetailActivity, byte b) {
        this.mode = b;
        this.activity = postDetailActivity;
    }

    /**
     * Reacts to a failed request by mode: it shows the message as a tip, resets a busy view, or
     * does nothing. onFailure calls it for most modes.
     */
    @Override
    public void onError(String tip) {
        switch (mode) {
            case 0:
                View reactionRow = activity.reactionRow;
                // The reaction row is hidden so that no stale or empty row stays on screen.
                if (reactionRow != null) {
                    reactionRow.setVisibility(View.GONE);
                }
                return;
            case 1:
                TipBar.showTip(activity, tip);
                return;
            case 2:
                TipBar.showTip(activity, tip);
                return;
            // Modes 3 to 6 show nothing to the user here; mode 6 handles its failures in onFailure
            // instead.
            case 3:
            case 4:
            case 5:
            case 6:
                return;
            // If the post has not loaded yet, there is nothing on screen to keep, so the whole
            // screen switches to the error state. If an earlier load succeeded, the shown post
            // stays and only a tip appears.
            case 7:
                if (activity.post == null) {
                    activity.showErrorState("看不到这篇帖子", tip);
                    return;
                } else {
                    TipBar.showTip(activity, tip);
                    return;
                }
            // Also catches every mode outside 0 to 11. The loading flag is cleared first so a
            // later tap on the load-more button can start a new request, and the button text is
            // set back from its loading state.
            case 8:
            default:
                activity.commentsLoading = false;
                TextView loadMoreButton = activity.loadMoreButton;
                if (loadMoreButton != null) {
                    loadMoreButton.setText("加载更多评论");
                }
                TipBar.showTip(activity, tip);
                return;
            // Clears the poll view's submitting flag and redraws its summary, so the user can vote
            // again after the failure.
            case 9:
                PollView pollView = activity.pollView;
                if (pollView != null) {
                    pollView.submitting = false;
                    pollView.refreshSummary();
                }
                TipBar.showTip(activity, tip);
                return;
            // No tip; the follow button is redrawn from the activity's current following fields,
            // which undoes any optimistic change made before the request.
            case 10:
                activity.updateFollowButton();
                return;
            case 11:
                TipBar.showTip(activity, tip);
                return;
        }
    }

    /**
     * Despite its name, this deals with poll votes. If requireLogin() returns true, it submits the
     * given list as the vote, but only for a positive postId and a non-empty list. Otherwise it
     * resets the poll view as the mode 9 failure path does.
     */
    public void updateComments(ArrayList arrayList) {
        // With a postId of 0 or an empty list the method returns without resetting the poll view,
        // so any submitting state stays as it was.
        if (activity.requireLogin()) {
            if (activity.postId <= 0 || arrayList.isEmpty()) {
                return;
            }
            activity.submitPollVote(arrayList, true);
            return;
        }
        // Reached when requireLogin() is false: no vote is sent and the poll is unlocked again.
        PollView pollView = activity.pollView;
        if (pollView != null) {
            pollView.submitting = false;
            pollView.refreshSummary();
        }
    }

    /**
     * Sends failures to onError for most modes, so each mode's user-facing handling lives in one
     * place. Modes 3 to 5 are ignored, and mode 6 checks the exception's subCode.
     */
    @Override
    public void onFailure(String tip, ApiException apiException) {
        switch (mode) {
            case 0:
                onError(tip);
                return;
            case 1:
                onError(tip);
                return;
            case 2:
                onError(tip);
                return;
            // Failures of the like removal, the share count and the comment refresh modes are
            // dropped without any feedback.
            case 3:
            case 4:
            case 5:
                return;
            // Location failures never show a tip. The box is hidden, and nothing happens at all
            // once the activity is finishing or destroyed.
            case 6:
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Only this one subCode sets locationLoaded; any other failure leaves the flag as
                // it was while still hiding the box.
                if (apiException != null && apiException.subCode == 2006) {
                    activity.locationLoaded = true;
                }
                View locationBox = activity.locationBox;
                if (locationBox != null) {
                    locationBox.setVisibility(View.GONE);
                }
                return;
            case 7:
                onError(tip);
                return;
            case 8:
            default:
                onError(tip);
                return;
            case 9:
                onError(tip);
                return;
            case 10:
                onError(tip);
                return;
            case 11:
                onError(tip);
                return;
        }
    }

    /**
     * Applies a successful result by mode. data is cast to the type that mode's request produces:
     * a list of reactions or comments, a Boolean, a long pair, an Integer, a PostLocation, a Post,
     * a Poll or a boolean pair.
     */
    @Override
    public void onSuccess(Object data) {
        switch (mode) {
            // Rebuilds the reaction row from scratch: one pill for each reaction with a count
            // above zero, then a trailing add pill. The row is made visible even when the list is
            // null and holds only the add pill. Nothing happens when the row view is missing.
            case 0:
                List<Reaction> list = (List) data;
                ViewGroup viewGroup = activity.reactionRow;
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                    if (list != null) {
                        for (Reaction reaction : list) {
                            // Reactions with zero count are skipped. The user's own reactions get
                            // the brand colour and the selected background; others use the
                            // secondary colour and the plain pill.
                            if (reaction.count > 0) {
                                TextView textView = new TextView(activity);
                                textView.setText(reaction.emoji + " " + reaction.count);
                                textView.setTextSize(12.0f);
                                textView.setTextColor(ResourceUtils.getColor(activity, reaction.mine ? R.color.brand : R.color.text_secondary));
                                textView.setBackgroundResource(reaction.mine ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
                                textView.setPadding(activity.dpToPx(10), activity.dpToPx(6), activity.dpToPx(10), activity.dpToPx(6));
                                textView.setOnClickListener(new ActionClickListener(activity, reaction, (byte) 8));
                                AnimationUtil.applyPressEffect(textView);
                                ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                marginLayoutParams.setMarginEnd(activity.dpToPx(8));
                                activity.reactionRow.addView(textView, marginLayoutParams);
                            }
                        }
                    }
                    // The trailing plus pill is always added last, so it sits after every reaction
                    // pill, and its click goes to the activity's listener in mode 17.
                    TextView textView2 = new TextView(activity);
                    textView2.setText("＋");
                    textView2.setTextSize(14.0f);
                    textView2.setTextColor(ResourceUtils.getColor(activity, R.color.text_secondary));
                    textView2.setBackgroundResource(R.drawable.bg_action_pill);
                    textView2.setPadding(activity.dpToPx(10), activity.dpToPx(6), activity.dpToPx(10), activity.dpToPx(6));
                    textView2.setOnClickListener(new PostDetailClickListener(activity, (byte) 17));
                    AnimationUtil.applyPressEffect(textView2);
                    activity.reactionRow.addView(textView2, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    activity.reactionRow.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            // The Boolean is not checked; any success reloads the reactions so the row shows the
            // server's counts.
            case 1:
                Boolean bool = (Boolean) data;
                activity.loadReactions();
                return;
            // Dislike toggle result. jArr[0] == 1 means disliked, and a positive jArr[1] is the
            // new count from the server. Before the post has loaded, the screen is sent back to
            // its loading state instead.
            case 2:
                long[] jArr = (long[]) data;
                Post post = activity.post;
                if (post == null) {
                    activity.showLoadingState();
                    return;
                }
                // Any value other than 1 in the first slot counts as not disliked.
                boolean z = jArr[0] == 1;
                post.disliked = z;
                // A positive second slot overwrites the count and is narrowed to int; with zero or
                // less, the count is changed locally by one instead.
                long j = jArr[1];
                if (j > 0) {
                    post.dislikeCount = (int) j;
                } else {
                    int i = post.dislikeCount;
                    if (z) {
                        // Local adjustment example: a count of 3 becomes 4 when disliked and 2
                        // when not disliked. A negative stored count is first clamped to 0, and a
                        // decrement never goes below 0.
                        post.dislikeCount = Math.max(0, i) + 1;
                    } else {
                        post.dislikeCount = Math.max(0, i - 1);
                    }
                }
                Post post2 = activity.post;
                // A post cannot show both states. When it is now disliked and still liked, a
                // DELETE on likes is sent, and its mode 3 result clears the like. The dislike
                // state is redrawn right away, before that reply.
                if (post2.disliked && post2.liked) {
                    ((HttpApiClient) ApiClientFactory.get(activity)).request("DELETE", "likes", JsonUtils.objectOf("target_type", "post", "target_id", activity.postId), new ResponseParser2((byte) 18), new PostDetailCallback(activity, (byte) 3));
                }
                activity.bindPost(activity.post);
                return;
            // Like removal succeeded: liked is cleared and likeCount drops by one, but only while
            // above zero, so a count of 0 stays 0.
            case 3:
                Boolean bool2 = (Boolean) data;
                Post post3 = activity.post;
                if (post3 != null) {
                    post3.liked = false;
                    int i2 = post3.likeCount;
                    if (i2 > 0) {
                        post3.likeCount = i2 - 1;
                    }
                    activity.bindPost(post3);
                    return;
                }
                return;
            // Takes the server's share count as the new value without adding to the old one.
            case 4:
                Integer num = (Integer) data;
                Post post4 = activity.post;
                if (post4 != null) {
                    post4.shareCount = num.intValue();
                    activity.bindPost(activity.post);
                    return;
                }
                return;
            // Merges newly fetched comments into the cached list without duplicates and without
            // reordering. It also watches for an AI comment with an id above
            // activity.lastUpdateTime, which ends the activity's polling task.
            case 5:
                List<Comment> list2 = (List) data;
                boolean alive = activity.isAlive();
                ArrayList<Comment> loadedComments = activity.cachedComments;
                if (alive && list2 != null && !list2.isEmpty()) {
                    // Ids already held are collected first; comments with an id of 0 or less are
                    // left out of the set and so are never matched.
                    HashSet<Long> hashSet = new HashSet<>();
                    for (Comment comment : loadedComments) {
                        if (comment.id > 0) {
                            hashSet.add(Long.valueOf(comment.id));
                        }
                    }
                    boolean z2 = false;
                    boolean z3 = false;
                    for (Comment comment2 : list2) {
                        if (comment2 != null && comment2.id > 0) {
                            // The AI check runs even for comments already in the list, so a
                            // duplicate still counts as a reply.
                            if (comment2.isAi() && comment2.id > activity.lastUpdateTime) {
                                z3 = true;
                            }
                            // HashSet.add returns false for a known id, so repeated ids within the
                            // same response are added only once.
                            if (hashSet.add(Long.valueOf(comment2.id))) {
                                loadedComments.add(comment2);
                                z2 = true;
                            }
                        }
                    }
                    // Only redraws when something new was appended, and stores the new list size
                    // in sortMode before rendering.
                    if (z2) {
                        activity.sortMode = loadedComments.size();
                        activity.renderComments(loadedComments);
                    }
                    // The polling task is cancelled and a tip shown once per response, however
                    // many matching comments arrived.
                    if (z3) {
                        ScheduledTask scheduledTask = activity.pollTask;
                        if (scheduledTask != null) {
                            scheduledTask.cancel();
                        }
                        TipBar.showTip(activity, "鱼小宝 已回答");
                        return;
                    }
                    return;
                }
                return;
            // Builds the location card inside locationBox. It holds a map image if present, an
            // address or coordinate row, and a horizontal strip of nearby shops. A null or empty
            // location hides the box instead.
            case 6:
                PostLocation postLocation = (PostLocation) data;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (postLocation != null && !postLocation.isEmpty()) {
                    // The card is created once and kept on the activity, so later results reuse
                    // the same view instead of stacking new cards into the box.
                    if (activity.locationCard == null) {
                        LocationCard locationCard = new LocationCard(activity);
                        activity.locationCard = locationCard;
                        activity.locationBox.addView(locationCard, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    }
                    LocationCard locationCard2 = activity.locationCard;
                    // All old children are removed before rebuilding, so a repeated success
                    // replaces the content instead of appending to it.
                    locationCard2.removeAllViews();
                    if (postLocation.isEmpty()) {
                        View locationBox = activity.locationBox;
                        if (locationBox != null) {
                            locationBox.setVisibility(View.GONE);
                        }
                        return;
                    }
                    // The map image fills the width at a height of 108 converted by toPx; tapping
                    // it hands the location to a listener in mode 1.
                    if (postLocation.hasMap()) {
                        ImageView imageView = new ImageView(locationCard2.getContext());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setBackgroundResource(R.drawable.bg_img_ph);
                        imageView.setContentDescription("位置地图");
                        ImageLoader.displayRounded(imageView, postLocation.staticMapUrl, 10);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, locationCard2.toPx(108)));
                        imageView.setOnClickListener(new LocationClickListener(locationCard2, postLocation, (byte) 1));
                        locationCard2.addView(imageView);
                    }
                    // The row is built only when there is an address or a coordinate. Its primary
                    // text is the trimmed address, or the coordinate text when no address exists.
                    boolean hasAddress = postLocation.hasAddress();
                    boolean hasCoord = postLocation.hasCoord();
                    View addressRow = null;
                    if (hasAddress || hasCoord) {
                        LinearLayout linearLayout = new LinearLayout(locationCard2.getContext());
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The top margin is 10 only when a map image sits above, so a row without
                        // a map starts flush with the card.
                        layoutParams.topMargin = locationCard2.toPx(postLocation.hasMap() ? 10 : 0);
                        linearLayout.setLayoutParams(layoutParams);
                        ImageView imageView2 = new ImageView(locationCard2.getContext());
                        imageView2.setImageResource(R.drawable.ic_pin);
                        imageView2.setColorFilter(ResourceUtils.getColor(locationCard2.getContext(), R.color.brand));
                        imageView2.setContentDescription(null);
                        int px = locationCard2.toPx(16);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(px, px);
                        layoutParams2.topMargin = locationCard2.toPx(2);
                        layoutParams2.setMarginEnd(locationCard2.toPx(8));
                        linearLayout.addView(imageView2, layoutParams2);
                        LinearLayout linearLayout2 = new LinearLayout(locationCard2.getContext());
                        linearLayout2.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(0, -2, 1.0f));
                        TextView textView3 = new TextView(locationCard2.getContext());
                        textView3.setTextSize(14.0f);
                        textView3.setTextColor(ResourceUtils.getColor(locationCard2.getContext(), R.color.text_primary));
                        textView3.setLineSpacing(locationCard2.toPx(3), 1.0f);
                        if (hasAddress) {
                            textView3.setText(postLocation.addressText.trim());
                        } else {
                            textView3.setText(postLocation.coordText());
                        }
                        linearLayout2.addView(textView3);
                        // With both an address and a coordinate, the coordinates appear as a
                        // smaller second line under the address.
                        if (hasAddress && hasCoord) {
                            TextView textView4 = new TextView(locationCard2.getContext());
                            textView4.setText(postLocation.coordText());
                            textView4.setTextSize(12.0f);
                            textView4.setTextColor(ResourceUtils.getColor(locationCard2.getContext(), R.color.text_hint));
                            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams3.topMargin = locationCard2.toPx(3);
                            linearLayout2.addView(textView4, layoutParams3);
                        }
                        linearLayout.setOnClickListener(new LocationClickListener(locationCard2, postLocation, (byte) 0));
                        addressRow = linearLayout;
                    }
                    if (addressRow != null) {
                        locationCard2.addView(addressRow);
                    }
                    // The shop strip and its label are left out completely when there are no
                    // shops.
                    if (!postLocation.shops.isEmpty()) {
                        LinearLayout linearLayout3 = new LinearLayout(locationCard2.getContext());
                        linearLayout3.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams4.topMargin = locationCard2.toPx(12);
                        linearLayout3.setLayoutParams(layoutParams4);
                        TextView textView5 = new TextView(locationCard2.getContext());
                        textView5.setText("附近店铺");
                        textView5.setTextSize(12.0f);
                        textView5.setTextColor(ResourceUtils.getColor(locationCard2.getContext(), R.color.text_hint));
                        textView5.setLetterSpacing(0.06f);
                        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams5.bottomMargin = locationCard2.toPx(8);
                        linearLayout3.addView(textView5, layoutParams5);
                        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(locationCard2.getContext());
                        horizontalScrollView.setHorizontalScrollBarEnabled(false);
                        LinearLayout linearLayout4 = new LinearLayout(locationCard2.getContext());
                        linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
                        // Each shop becomes a clickable card 146 wide, converted by toPx, with a
                        // cover image, a one-line name ellipsized at the end, and an optional
                        // stats line.
                        for (int i3 = 0; i3 < postLocation.shops.size(); i3++) {
                            PostLocation.ShopCard shopCard = postLocation.shops.get(i3);
                            LinearLayout linearLayout5 = new LinearLayout(locationCard2.getContext());
                            linearLayout5.setOrientation(LinearLayout.VERTICAL);
                            linearLayout5.setBackgroundResource(R.drawable.bg_input);
                            int px2 = locationCard2.toPx(8);
                            linearLayout5.setPadding(px2, px2, px2, px2);
                            linearLayout5.setClickable(true);
                            linearLayout5.setFocusable(true);
                            ImageView imageView3 = new ImageView(locationCard2.getContext());
                            imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView3.setBackgroundResource(R.drawable.bg_img_ph);
                            imageView3.setContentDescription(shopCard.name);
                            // A null or empty cover URL shows a tinted placeholder icon with
                            // padding 18. Otherwise the tint and padding are cleared before the
                            // rounded image loads, since both would show over the real picture.
                            if (shopCard.coverUrl == null || shopCard.coverUrl.isEmpty()) {
                                imageView3.setImageResource(R.drawable.ic_nav_board);
                                imageView3.setColorFilter(ResourceUtils.getColor(locationCard2.getContext(), R.color.text_hint));
                                int px3 = locationCard2.toPx(18);
                                imageView3.setPadding(px3, px3, px3, px3);
                            } else {
                                imageView3.clearColorFilter();
                                imageView3.setPadding(0, 0, 0, 0);
                                ImageLoader.displayRounded(imageView3, shopCard.coverUrl, 8);
                            }
                            linearLayout5.addView(imageView3, new LinearLayout.LayoutParams(-1, locationCard2.toPx(64)));
                            TextView textView6 = new TextView(locationCard2.getContext());
                            textView6.setText(shopCard.name);
                            textView6.setTextSize(12.0f);
                            textView6.setMaxLines(1);
                            textView6.setEllipsize(TextUtils.TruncateAt.END);
                            textView6.setTextColor(ResourceUtils.getColor(locationCard2.getContext(), R.color.text_primary));
                            LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams6.topMargin = locationCard2.toPx(7);
                            linearLayout5.addView(textView6, layoutParams6);
                            // The stats line joins the parts with a middle-dot separator only when
                            // both are present. For example, a rating plus 12 check-ins gives the
                            // star, the rating text, the separator, then 12 and the check-in
                            // suffix. With neither part, no stats view is added.
                            StringBuilder sb = new StringBuilder();
                            if (shopCard.hasRating()) {
                                sb.append("★ ");
                                sb.append(shopCard.ratingText());
                            }
                            if (shopCard.hasCheckin()) {
                                if (sb.length() > 0) {
                                    sb.append(" · ");
                                }
                                sb.append(shopCard.checkinCount);
                                sb.append(" 人打卡");
                            }
                            String sb2 = sb.toString();
                            if (!sb2.isEmpty()) {
                                TextView textView7 = new TextView(locationCard2.getContext());
                                textView7.setText(sb2);
                                textView7.setTextSize(12.0f);
                                textView7.setTextColor(ResourceUtils.getColor(locationCard2.getContext(), R.color.text_hint));
                                LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams7.topMargin = locationCard2.toPx(3);
                                linearLayout5.addView(textView7, layoutParams7);
                            }
                            linearLayout5.setOnClickListener(new ClickActionListener(locationCard2, shopCard, (byte) 29));
                            LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(locationCard2.toPx(146), -2);
                            // Only cards after the first get a start margin of 8, so the strip
                            // begins flush with the label.
                            if (i3 > 0) {
                                layoutParams8.setMarginStart(locationCard2.toPx(8));
                            }
                            linearLayout4.addView(linearLayout5, layoutParams8);
                        }
                        horizontalScrollView.addView(linearLayout4);
                        linearLayout3.addView(horizontalScrollView);
                        locationCard2.addView(linearLayout3);
                    }
                    // Reached after a full rebuild; the box is shown even if the location offered
                    // no map, row or shops.
                    activity.locationBox.setVisibility(View.VISIBLE);
                    return;
                }
                // Null or empty location: the card is left as it is, and only its box is hidden.
                View hiddenLocationBox = activity.locationBox;
                if (hiddenLocationBox != null) {
                    hiddenLocationBox.setVisibility(View.GONE);
                }
                return;
            // Post loaded. The loading or error state box is hidden and the bottom bar shown, then
            // the post is stored and bound.
            case 7:
                Post post5 = (Post) data;
                View contentParent = null;
                if (activity.stateBox != null) {
                    activity.stateBox.animate().cancel();
                    activity.stateBox.setVisibility(View.GONE);
                    View view = activity.bottomBar;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                // Whether this is the first load has to be captured before the field is
                // overwritten; only a first load plays the entrance animation, so later refreshes
                // do not flash the content.
                boolean z4 = activity.post == null;
                activity.post = post5;
                activity.bindPost(post5);
                if (z4) {
                    View contentBoxView = activity.contentBox;
                    if (contentBoxView != null) {
                        contentParent = (View) contentBoxView.getParent();
                    }
                    // The content's parent fades in from alpha 0 while sliding up by 12 converted
                    // by dpToPx. Duration and interpolator come from resources through
                    // AnimationUtil.
                    if (contentParent != null) {
                        contentParent.setAlpha(0.0f);
                        contentParent.setTranslationY(activity.dpToPx(12));
                        contentParent.animate().alpha(1.0f).translationY(0.0f).setDuration(AnimationUtil.resolveDuration(R.integer.motion_dur_enter, contentParent)).setInterpolator(AnimationUtil.loadInterpolator(contentParent.getContext(), R.interpolator.interp_decel)).start();
                        // The comment card fades in after a stagger delay; it is skipped when
                        // absent or when it is the same view already being animated.
                        View commentCard = activity.findViewById(R.id.comment_card);
                        if (commentCard == null || commentCard == contentParent) {
                            return;
                        }
                        commentCard.setAlpha(0.0f);
                        commentCard.animate().alpha(1.0f).setStartDelay(AnimationUtil.resolveDuration(R.integer.motion_stagger_block, commentCard)).setDuration(AnimationUtil.resolveDuration(R.integer.motion_dur_enter, commentCard)).start();
                        return;
                    }
                    return;
                }
                return;
            // Next page of comments, also used for any unknown mode. Once the activity is
            // finishing or destroyed, nothing is touched, not even the loading flag. Otherwise the
            // button text is reset before the page is merged.
            case 8:
            default:
                List<Comment> list4 = (List) data;
                boolean finishing = activity.isFinishing();
                ArrayList<Comment> allComments = activity.cachedComments;
                if (finishing || activity.isDestroyed()) {
                    return;
                }
                activity.commentsLoading = false;
                TextView moreButton = activity.loadMoreButton;
                if (moreButton != null) {
                    moreButton.setText("加载更多评论");
                }
                // A null or empty page means there is nothing more to load, so the button is
                // hidden.
                if (list4 != null && !list4.isEmpty()) {
                    // The same id-based deduplication as mode 5; incoming comments that are null
                    // or have an id of 0 or less are dropped.
                    HashSet<Long> knownIds = new HashSet<>();
                    for (Comment existing : allComments) {
                        if (existing.id > 0) {
                            knownIds.add(Long.valueOf(existing.id));
                        }
                    }
                    int added = 0;
                    for (Comment incoming : list4) {
                        if (incoming != null) {
                            long id = incoming.id;
                            if (id > 0 && knownIds.add(Long.valueOf(id))) {
                                allComments.add(incoming);
                                added++;
                            }
                        }
                    }
                    // A page made only of known comments also hides the button; this stops endless
                    // requests when the server keeps returning the same items.
                    if (added == 0) {
                        activity.loadMoreVisible = false;
                        activity.updateLoadMoreButton();
                    } else {
                        activity.sortMode = allComments.size();
                        // The button stays only if the page held at least 20 items: a page of 20
                        // keeps it visible, a page of 7 hides it. The check uses the raw page
                        // size, duplicates included.
                        activity.loadMoreVisible = list4.size() >= 20;
                        activity.renderComments(allComments);
                        activity.updateLoadMoreButton();
                    }
                } else {
                    activity.loadMoreVisible = false;
                    activity.updateLoadMoreButton();
                }
                return;
            // Takes the poll only when the activity is alive, a post is loaded, and the poll has
            // options; otherwise the current poll stays on screen.
            case 9:
                Poll poll = (Poll) data;
                if (activity.isFinishing() || activity.isDestroyed() || activity.post == null || poll == null || !poll.hasOptions()) {
                    return;
                }
                Post post6 = activity.post;
                post6.poll = poll;
                activity.bindPoll(post6);
                return;
            // Expects exactly two flags, following then mutual. Any other shape keeps the old
            // values, but the button is still redrawn.
            case 10:
                boolean[] zArr = (boolean[]) data;
                if (zArr != null && zArr.length == 2) {
                    activity.following = zArr[0];
                    activity.mutualFollow = zArr[1];
                }
                activity.updateFollowButton();
                return;
            // Full comment refresh: the cached list is replaced instead of merged, and the button
            // is shown only when the page holds at least 20 items.
            case 11:
                List<Comment> list3 = (List) data;
                activity.loadMoreVisible = list3 != null && list3.size() >= 20;
                ArrayList<Comment> commentList = activity.cachedComments;
                // The list is cleared in place, not reassigned, because modes 5 and 8 later merge
                // into the same activity.cachedComments object; a null page leaves it empty.
                commentList.clear();
                if (list3 != null) {
                    commentList.addAll(list3);
                }
                activity.sortMode = commentList.size();
                activity.renderComments(commentList);
                activity.updateLoadMoreButton();
                return;
        }
    }
}

/*
 * Handles the responses for the board posts screen, and kind picks which request is being
 * answered. Kind 0 receives a single Board, and any other kind receives a list of boards. For kind
 * 0, onSuccess copies the board into the activity, refreshes the follow and moderate buttons, and
 * builds a header card once, guarded by activity.busy, which it sets as the post adapter's header.
 * For other kinds it rebuilds activity.boards as sub-tabs with the current board first, and calls
 * loadPosts when the first tab is active. onFailure sends both kinds to onError, which shows the
 * missing-board state or hides postListEmptyBox.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.model.User;
import com.galvoto.quanzi.ui.BoardPostsActivity;

import java.util.ArrayList;
import java.util.List;

public final class BoardPostsCallback implements ResponseCallback {
    /**
     * Value 0 selects the board detail handling; every other value is treated as the board list
     * request.
     */
    public final byte kind;
    public final BoardPostsActivity activity;

    public BoardPostsCallback(BoardPostsActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        switch (kind) {
            case 0:
                // A board is treated as missing only when the error text contains "板块"; a null
                // message or any other text skips the empty state.
                if (message != null && message.contains("板块")) {
                    ViewUtils2.setMessage(activity.emptyView, "这个板块不存在或已关闭");
                    activity.setEmptyVisible(true);
                    View emptyPost = activity.findViewById(R.id.empty_post);
                    if (emptyPost != null) {
                        emptyPost.setVisibility(View.GONE);
                    }
                }
                // This runs for every kind-0 error, so the follow button is redrawn from the
                // current activity.followed even when the load failed.
                activity.updateFollowButton();
                break;
            default:
                // A failed board list hides postListEmptyBox, which is the same state onSuccess
                // leaves when there is only one tab.
                if (activity.postListEmptyBox != null) {
                    activity.postListEmptyBox.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onFailure(String errorMsg, ApiException exception) {
        // Both branches pass on only the message and drop the ApiException, so onError decides the
        // UI from the text alone.
        switch (kind) {
            case 0:
                onError(errorMsg);
                break;
            default:
                onError(errorMsg);
                break;
        }
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 0: {
                Board board = (Board) result;
                // A dead activity, a null result or a non-positive id stops here before any state
                // is touched, so activity.board keeps its previous value.
                if (!activity.isAlive() || board == null || board.id <= 0) return;
                activity.board = board;
                // An empty name keeps the title that is already shown.
                if (!board.name.isEmpty()) activity.titleView.setText(board.name);
                activity.followed = board.followed;
                activity.updateFollowButton();

                View mod = activity.findViewById(R.id.btn_moderate);
                if (mod != null) {
                    // The moderate button is shown only when board.canReview() is true, and its
                    // listener is BoardPostsClickListener kind 0, while the header card below uses
                    // kind 1.
                    if (!board.canReview()) {
                        mod.setVisibility(View.GONE);
                    } else {
                        mod.setVisibility(View.VISIBLE);
                        mod.setOnClickListener(new BoardPostsClickListener(activity, board, (byte) 0));
                        AnimationUtil.applyPressEffect(mod);
                    }
                }

                // The header card is built only once
                if (activity.busy) return;
                // Everything above still runs on later successes, so the follow state and the
                // moderate button stay current while the header stays as first built; this class
                // never resets busy.
                activity.busy = true;

                LinearLayout card = new LinearLayout(activity);
                card.setOrientation(LinearLayout.HORIZONTAL);
                card.setGravity(Gravity.CENTER_VERTICAL);
                card.setPadding(activity.dp(14), activity.dp(14), activity.dp(12), activity.dp(14));

                // The icon and the fallback letter share the same 60dp square, so the text column
                // lines up in both cases.
                int iconSize = activity.dp(60);
                String iconUrl = board.icon;
                // A null or blank icon URL falls back to board.avatarLetter(), drawn in the brand
                // colour on the same square background.
                if (iconUrl != null && !iconUrl.trim().isEmpty()) {
                    ImageView iv = new ImageView(activity);
                    iv.setBackgroundResource(R.drawable.bg_board_square);
                    ImageLoader.displayRounded(iv, board.icon, 14);
                    card.addView(iv, new LinearLayout.LayoutParams(iconSize, iconSize));
                } else {
                    TextView tv = new TextView(activity);
                    tv.setText(board.avatarLetter());
                    tv.setTextSize(26);
                    tv.setGravity(Gravity.CENTER);
                    tv.setBackgroundResource(R.drawable.bg_board_square);
                    tv.setTextColor(ResourceUtils.getColor(activity, R.color.brand));
                    tv.setTypeface(null, Typeface.BOLD);
                    card.addView(tv, new LinearLayout.LayoutParams(iconSize, iconSize));
                }

                LinearLayout textCol = new LinearLayout(activity);
                textCol.setOrientation(LinearLayout.VERTICAL);
                // Width 0 with weight 1 (height -2 is WRAP_CONTENT) lets the text column take
                // whatever width the icon and the chevron leave.
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, -2, 1);
                textParams.leftMargin = activity.dp(12);
                card.addView(textCol, textParams);

                LinearLayout nameRow = new LinearLayout(activity);
                nameRow.setOrientation(LinearLayout.HORIZONTAL);
                nameRow.setGravity(Gravity.CENTER_VERTICAL);
                textCol.addView(nameRow);

                TextView nameTv = new TextView(activity);
                nameTv.setText(board.name);
                nameTv.setTextSize(18);
                nameTv.setTextColor(ResourceUtils.getColor(activity, R.color.text_primary));
                nameTv.setTypeface(null, Typeface.BOLD);
                nameTv.setSingleLine(true);
                nameTv.setEllipsize(TextUtils.TruncateAt.END);
                nameRow.addView(nameTv);

                // The badge is added beside the name only when board.badge() returns non-empty
                // text.
                String badge = board.badge();
                if (badge != null && !badge.isEmpty()) {
                    TextView badgeTv = new TextView(activity);
                    badgeTv.setText(badge);
                    badgeTv.setTextSize(12);
                    badgeTv.setTextColor(ResourceUtils.getColor(activity, R.color.brand));
                    LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    badgeParams.leftMargin = activity.dp(8);
                    nameRow.addView(badgeTv, badgeParams);
                }

                SpannableStringBuilder stats = new SpannableStringBuilder();
                activity.appendStyledCount(stats, board.followerCount, "关注");
                // The post figure prefers contentCount and falls back to postCount, so
                // contentCount 0 with postCount 12 shows 12, and both at 0 leave it out; the
                // three-space gap is added only after earlier text.
                if (board.contentCount > 0 || board.postCount > 0) {
                    if (stats.length() > 0) stats.append("   ");
                    activity.appendStyledCount(stats, board.contentCount > 0 ? board.contentCount : board.postCount, "帖子");
                }
                // If nothing was appended, no stats line is added at all.
                if (stats.length() > 0) {
                    TextView statsTv = new TextView(activity);
                    statsTv.setText(stats);
                    statsTv.setTextSize(13);
                    LinearLayout.LayoutParams statsParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    statsParams.topMargin = activity.dp(4);
                    textCol.addView(statsTv, statsParams);
                }

                // A non-empty moderators list is shown as avatars; if the list is empty but
                // moderatorCount is positive, only a count line is shown, and with neither nothing
                // is added.
                if (!board.moderators.isEmpty()) {
                    LinearLayout modRow = new LinearLayout(activity);
                    modRow.setOrientation(LinearLayout.HORIZONTAL);
                    modRow.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams modRowParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    modRowParams.topMargin = activity.dp(6);
                    textCol.addView(modRow, modRowParams);

                    TextView modLabel = new TextView(activity);
                    modLabel.setText("版主");
                    modLabel.setTextSize(12);
                    modLabel.setTextColor(ResourceUtils.getColor(activity, R.color.text_hint));
                    LinearLayout.LayoutParams modLabelParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    modLabelParams.rightMargin = activity.dp(7);
                    modRow.addView(modLabel, modLabelParams);

                    // At most five overlapping avatars, the rest as a "+n" count
                    int shown = Math.min(board.moderators.size(), 5);
                    for (int i = 0; i < shown; i++) {
                        User mod2 = board.moderators.get(i);
                        ImageView avatar = new ImageView(activity);
                        AvatarLoader.load(avatar, mod2.avatar);
                        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(activity.dp(26), activity.dp(26));
                        // From the second avatar on, a -7dp left margin makes each avatar overlap
                        // the one before it.
                        if (i > 0) avatarParams.leftMargin = -activity.dp(7);
                        modRow.addView(avatar, avatarParams);
                    }
                    // With 8 moderators, shown is 5 and the label reads "+3"; with 5 or fewer no
                    // label is added.
                    if (board.moderators.size() > shown) {
                        TextView modCount = new TextView(activity);
                        modCount.setText("+" + (board.moderators.size() - shown));
                        modCount.setTextSize(11);
                        modCount.setTextColor(ResourceUtils.getColor(activity, R.color.text_hint));
                        LinearLayout.LayoutParams modCountParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        modCountParams.leftMargin = activity.dp(6);
                        modRow.addView(modCount, modCountParams);
                    }
                } else if (board.moderatorCount > 0) {
                    TextView modCount2 = new TextView(activity);
                    modCount2.setText("共 " + board.moderatorCount + " 位版主");
                    modCount2.setTextSize(12);
                    modCount2.setTextColor(ResourceUtils.getColor(activity, R.color.text_hint));
                    LinearLayout.LayoutParams modCount2Params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    modCount2Params.topMargin = activity.dp(6);
                    textCol.addView(modCount2, modCount2Params);
                }

                ImageView arrow = new ImageView(activity);
                arrow.setImageResource(R.drawable.ic_chevron);
                arrow.setColorFilter(ResourceUtils.getColor(activity, R.color.text_hint));
                LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(activity.dp(18), activity.dp(18));
                arrowParams.leftMargin = activity.dp(6);
                card.addView(arrow, arrowParams);
                // Tapping anywhere on the card goes to BoardPostsClickListener kind 1 with this
                // board.
                card.setOnClickListener(new BoardPostsClickListener(activity, board, (byte) 1));
                AnimationUtil.applyPressEffect(card);

                // The card is wrapped in a FrameLayout that carries the glass background and 12dp
                // side margins, and this wrapper, not the card, becomes the adapter header.
                FrameLayout wrapper = new FrameLayout(activity);
                wrapper.setBackgroundResource(R.drawable.bg_glass_card);
                FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                wrapParams.leftMargin = activity.dp(12);
                wrapParams.rightMargin = activity.dp(12);
                wrapParams.bottomMargin = activity.dp(10);
                wrapper.setLayoutParams(wrapParams);
                wrapper.addView(card);

                // Setting a new header needs notifyDataSetChanged so the adapter redraws with it.
                if (activity.postAdapter.headerView != wrapper) {
                    activity.postAdapter.headerView = wrapper;
                    activity.postAdapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                // The result is cast unchecked to List<Board>; a null list still produces the
                // single current-board tab.
                List<Board> result2 = (List<Board>) result;
                // Once the activity is finishing or destroyed, the response is dropped before
                // boards is touched.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                // Boards is cleared first, so a repeated response replaces the tabs instead of
                // adding to them.
                activity.boards.clear();
                List<Board> filtered = new ArrayList<>();
                if (result2 != null) {
                    for (Board item : result2) {
                        // A kept board needs a positive id, must differ from boardId, and must not
                        // have the status "disabled" or "banned"; for example, ids 7 (current), 9
                        // (banned) and 11 leave only 11.
                        if (item.id > 0 && item.id != activity.boardId && !"disabled".equals(item.status) && !"banned".equals(item.status)) {
                            filtered.add(item);
                        }
                    }
                }

                // The current board is always the first entry, and it takes its name from the
                // loaded board, or from the title text when activity.board is null or unnamed.
                Board current = new Board();
                current.id = activity.boardId;
                current.name = activity.board != null && !activity.board.name.isEmpty() ? activity.board.name : activity.titleView.getText().toString();
                // When other boards remain, the first tab is named "全部" instead, so one kept board
                // gives the tabs [全部, board 11].
                current.name = !filtered.isEmpty() ? "全部" : current.name;
                activity.boards.add(current);
                activity.boards.addAll(filtered);

                // A single entry means there are no other boards, so no tabs are rendered and the
                // box is hidden.
                if (activity.boards.size() <= 1) activity.postListEmptyBox.setVisibility(View.GONE);
                else {
                    activity.renderSubTabs();
                    activity.postListEmptyBox.setVisibility(View.VISIBLE);
                    // Posts are reloaded here only while the first tab is selected.
                    if (activity.sub_active == 0) {
                        activity.loadPosts();
                    }
                }
                break;
            }
        }
    }
}

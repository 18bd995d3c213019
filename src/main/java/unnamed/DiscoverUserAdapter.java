/*
 * Binds a list of user JSON objects to item_user rows and drives a per-row chip whose role comes
 * from two construction flags. With followingMode the chip is a tappable follow button. Otherwise
 * mutualMode makes it a static mutual-follow tag, and with neither flag it is a static followed
 * tag. Follow state comes first from followStates and then from the item's is_followed flag, and
 * updateFollowState drops that cached entry, writes the flag into the item and redraws the row.
 * Row taps, long presses and the optional swipe remove action each get a listener that carries the
 * user id.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.util.SwipeRevealLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

public final class DiscoverUserAdapter extends RecyclerAdapter {
    /**
     * Each element is a JSONObject that onBindViewHolder reads by position.
     */
    public final ArrayList items = new ArrayList();
    public final UserListCallback callback;
    public final boolean followingMode;
    /**
     * Read only in mutual mode, and only for an item whose is_mutual is not true and which has no
     * is_followed key.
     */
    public final HashSet followedIds = new HashSet();
    /**
     * Maps a user id to a pending follow state; while an entry exists, it overrides the item's
     * is_followed whenever following mode binds that row.
     */
    public final HashMap followStates = new HashMap();
    public final boolean mutualMode;
    /**
     * Read at bind time, so a change only reaches rows bound afterwards.
     */
    public boolean removable;

    public DiscoverUserAdapter(UserListCallback callback, boolean mutualMode, boolean followingMode) {
        this.callback = callback;
        this.mutualMode = mutualMode;
        this.followingMode = followingMode;
    }

    /**
     * Converts dp to pixels with the view's display density and rounds: 14 dp at density 2.75 is
     * 38.5, which rounds to 39.
     */
    public static int dp(int i, View view) {
        return Math.round(i * view.getResources().getDisplayMetrics().density);
    }

    @Override
    public final int getItemCount() { return items.size(); }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new UserViewHolder(ViewUtils.inflate(viewGroup, R.layout.item_user, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        final UserViewHolder userHolder = (UserViewHolder) holder;

        final JSONObject item = (JSONObject) items.get(position);
        final long userId = item.optLong("id", 0);
        String nickname = item.optString("nickname", "");
        final String avatarUrl = item.optString("avatar", "");
        String bio = item.optString("bio", "");
        int vipLevel = item.optInt("vip_level", 0);

        // The fallback name is built from the id, and this replaced name is also what the
        // long-press and swipe listeners receive.
        if (nickname.isEmpty()) nickname = ViewUtils.concat(userId, "用户");
        userHolder.nameView.setText(nickname);
        AvatarLoader.load(userHolder.avatarView, avatarUrl);
        userHolder.bioView.setText(bio.isEmpty() ? "这个人很懒，什么都没写" : bio);
        userHolder.vipView.setVisibility(vipLevel > 0 ? View.VISIBLE : View.GONE);

        TextView chip = userHolder.followedView;
        // followingMode is tested first, so it wins when both mode flags are set.
        if (followingMode) {
            // A pending local follow state wins over the loaded item
            Boolean cachedState = (Boolean) followStates.get(userId);
            boolean followed;
            if (cachedState != null) followed = cachedState.booleanValue();
            else {
                // Searches by id instead of using position, and finds the first item with this id,
                // which is this item unless ids repeat.
                int fi = indexOfUser(userId);
                followed = fi >= 0 && ((JSONObject) items.get(fi)).optBoolean("is_followed", false);
            }

            TextView button = chip;
            button.setVisibility(View.VISIBLE);
            button.setTextSize(12.0f);
            // Resetting to the default typeface matters: the unfollowed branch sets bold, and a
            // recycled view bound as followed would otherwise keep the bold text.
            button.setTypeface(Typeface.DEFAULT);
            button.setMinWidth(dp(62, button));
            button.setMinHeight(dp(32, button));
            button.setPadding(dp(14, button), 0, dp(14, button), 0);
            button.setGravity(Gravity.CENTER);
            if (followed) {
                button.setText("已关注");
                button.setBackgroundResource(R.drawable.bg_btn_outline);
                button.setTextColor(ResourceUtils.getColor(button.getContext(), R.color.brand));
            } else {
                button.setText("关注");
                button.setBackgroundResource(R.drawable.bg_btn_pill_brand);
                button.setTextColor(ResourceUtils.getColor(button.getContext(), R.color.btn_primary_text));
                button.setTypeface((Typeface) null, Typeface.BOLD);
            }

            // The listener gets the state just drawn, not a value looked up when it is tapped.
            button.setOnClickListener(new FollowClickListener(this, userId, followed));
            button.setClickable(true);
            button.setFocusable(true);
        } else if (mutualMode) {
            styleChip(userHolder);
            chip.setText("互相关注");
            // Decided in order: is_mutual true, else the item's is_followed when that key exists
            // (even if false), else membership in followedIds. For example, {is_mutual:false,
            // is_followed:false} hides the chip without consulting followedIds.
            boolean mutual = item.optBoolean("is_mutual", false);
            if (!mutual) {
                if (item.has("is_followed")) {
                    mutual = item.optBoolean("is_followed", false);
                } else {
                    mutual = followedIds.contains(userId);
                }
            }
            chip.setVisibility(mutual ? View.VISIBLE : View.GONE);
        } else {
            styleChip(userHolder);
            chip.setText("已关注");
            boolean isFollowed = item.optBoolean("is_followed", false);
            chip.setVisibility(isFollowed ? View.VISIBLE : View.GONE);
        }

        View itemView = userHolder.itemView;
        itemView.setOnClickListener(new ProfileClickListener((byte) 1, userId, this));
        itemView.setOnLongClickListener(new UserLongClickListener(this, userId, nickname));

        SwipeRevealLayout swipeRevealLayout = userHolder.swipeLayout;
        if (swipeRevealLayout != null) {
            // Close any swipe left open on a recycled row
            View contentView = swipeRevealLayout.contentView;
            if (contentView != null) {
                contentView.setTranslationX(0.0f);
            }
            // The static openedLayout is cleared when it is this layout, because the row has just
            // been put back to closed.
            if (SwipeRevealLayout.openedLayout == swipeRevealLayout) {
                SwipeRevealLayout.openedLayout = null;
            }
            if (removable) {
                swipeRevealLayout.setActionText("移除");
                swipeRevealLayout.setOnActionClick(new UserItemClickListener(this, userHolder, userId, nickname));
            } else {
                // Clearing the action stops a recycled row from keeping a listener that is bound
                // to an earlier user.
                swipeRevealLayout.setOnActionClick(null);
            }
        }
    }

    /**
     * Puts the chip back to the small, non-clickable tag style, undoing the sizes, padding, click
     * listener and focus that following mode sets, so a recycled view can move from one mode to
     * another.
     */
    public static void styleChip(UserViewHolder holder) {
        TextView view = holder.followedView;
        view.setTextSize(10.0f);
        view.setTypeface(Typeface.DEFAULT);
        view.setMinWidth(0);
        view.setMinHeight(0);
        view.setPadding(dp(9, view), dp(3, view), dp(9, view), dp(3, view));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.drawable.bg_glass_chip);
        view.setTextColor(ResourceUtils.getColor(view.getContext(), R.color.brand));
        view.setOnClickListener((View.OnClickListener) null);
        view.setClickable(false);
        view.setFocusable(false);
    }

    /**
     * Linear scan that returns the first index whose id equals userId, or -1 if none does; an item
     * without an id matches only userId 0.
     */
    public final int indexOfUser(long userId) {
        for (int i = 0; i < items.size(); i++) {
            if (((JSONObject) items.get(i)).optLong("id", 0L) == userId) return i;
        }
        return -1;
    }

    /**
     * Drops the pending entry first so the next bind reads the newly written is_followed flag;
     * when the user is not in the list, dropping that entry is all that happens.
     */
    public final void updateFollowState(long userId, boolean followed) {
        followStates.remove(Long.valueOf(userId));
        int index = indexOfUser(userId);
        if (index < 0) return;
        JSONObject item = (JSONObject) items.get(index);
        // Any exception from put is ignored and the row is still redrawn.
        try { item.put("is_followed", followed); } catch (Exception e) {}
        notifyItemChanged(index);
    }
}

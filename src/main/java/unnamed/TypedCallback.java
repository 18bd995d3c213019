/*
 * Serves many screens as one response callback: type picks the target and the behaviour of
 * onSuccess and onError, while built carries a per-request flag. Depending on the type, built is
 * the requested follow or favourite state, refresh versus append, edit versus create, favourites
 * versus recent stickers, or the one-shot latch of type 8. The same class also builds sets of
 * integer keys (type 8), estimates text direction (type 17), and applies window insets to a bottom
 * sheet behaviour whose private members it reaches by reflection. onFailure sends every type to
 * onError, so transport failures and error responses are handled the same way. Type codes without
 * their own case, such as 2, 8 and 9, fall to the TagPostsActivity branches.
 */
package unnamed;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Confession;
import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.model.Recommend;
import com.galvoto.quanzi.model.Tag;
import com.galvoto.quanzi.ui.BoardPostsActivity;
import com.galvoto.quanzi.ui.CarpoolDetailActivity;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.CreateCarpoolActivity;
import com.galvoto.quanzi.ui.CreateSupplyActivity;
import com.galvoto.quanzi.ui.CsChatActivity;
import com.galvoto.quanzi.ui.DatingListActivity;
import com.galvoto.quanzi.ui.LoudspeakerDetailActivity;
import com.galvoto.quanzi.ui.MyRecordsActivity;
import com.galvoto.quanzi.ui.PrivacyActivity;
import com.galvoto.quanzi.ui.ProductDetailActivity;
import com.galvoto.quanzi.ui.StickerPanel;
import com.galvoto.quanzi.ui.TagPostsActivity;
import androidx.core.graphics.Insets;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Multi-purpose callback; the byte field `type` selects which target
 * the callbacks act on.
 */
public final class TypedCallback implements ResponseCallback, InsetsApplier {

    /**
     * Chooses the branch in onSuccess and onError. Codes without a case there use the default
     * branch.
     */
    public byte type;
    /**
     * Held as Object and cast in each branch, so it must be the class that branch expects.
     */
    public final Object target;
    /** meaning depends on type. */
    public boolean built;

    /** type 8 — flag set builder. */
    public TypedCallback() {
        // Starts with an empty sparse array and built false, so addKey can be called until build()
        // closes the latch.
        type = 8;
        target = new SparseBooleanArray();
    }

    public TypedCallback(Object target, boolean built, byte type) {
        this.type = type;
        this.target = target;
        this.built = built;
    }

    /** type 0 — state listener callback. */
    public TypedCallback(boolean built, SoundStateListener owner) {
        // built is the state reported when a success result is null. onError reports the opposite
        // of it.
        this.type = 0;
        this.built = built;
        this.target = owner;
    }

    /** type 17 — text direction estimation. */
    public TypedCallback(ListItemType listItemType, boolean built) {
        this.type = 17;
        this.target = listItemType;
        this.built = built;
    }

    /** type 9. */
    public TypedCallback(int mode, Filter[] filters) {
        this.type = 9;
        // Any nonzero mode sets built; for example, mode 0 gives false and mode 2 gives true.
        this.built = mode != 0;
        this.target = filters;
    }

    // ---- builder (type == 8) ----

    public boolean isBuilt() {
        return built;
    }

    /** Must be called before build(). */
    public void addKey(int key) {
        // Uses the same not-built check as build(), so keys can only be added while the latch is
        // open. SparseBooleanArray.append is cheapest for increasing keys, and a key already
        // present stays true.
        ViewUtils2.checkState(!built);
        ((SparseBooleanArray) target).append(key, true);
    }

    /** built is a one-shot latch. */
    public Wrapper build() {
        // A second build() fails the same check. Wrapper receives the builder's own array object.
        ViewUtils2.checkState(!built);
        built = true;
        return new Wrapper((SparseBooleanArray) target);
    }

    /**
     * Estimates direction from the first strong character among the first
     * {@code count} characters. Result 0 = RTL, 1 = LTR, 2 = undecided
     * (falls back to isBuilt()).
     */
    public boolean isRtl(CharSequence text, int count) {
        // count must be between 0 and text.length(); for example, text "ab" with count 3 is
        // rejected. The return false runs only if the helper returns instead of throwing.
        if (text == null || count < 0 || text.length() - count < 0) {
            ResponseParser4.throwIllegalArgument();
            return false;
        }
        // Without a ListItemType target, the answer is just the built flag.
        if ((ListItemType) target == null) {
            return isBuilt();
        }
        // Neutral characters such as digits and spaces leave result at 2, and the loop stops at
        // the first strong one. For "12 abc" with count 6, '1', '2' and ' ' keep 2, then 'a' sets
        // 1, so the method returns false.
        int result = 2;
        for (int i = 0; i < count && result == 2; i++) {
            byte cat = Character.getDirectionality(text.charAt(i));
            switch (cat) {
                case 0: // DIRECTIONALITY_LEFT_TO_RIGHT
                case 14: // DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING
                case 15: // DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE
                    result = 1;
                    break;
                case 1: // DIRECTIONALITY_RIGHT_TO_LEFT
                case 2: // DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                case 16: // DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING
                case 17: // DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE
                    result = 0;
                    break;
                default:
                    result = 2;
                    break;
            }
        }
        switch (result) {
            case 0: return true;
            case 1: return false;
            default: return isBuilt();
        }
    }

    /**
     * Handles a successful response by type. Many branches first check that the activity is alive
     * or not finishing, so a late response does not touch a closed screen.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (type) {
            case 0: { // SoundStateListener
                Boolean played = (Boolean) result;
                // A null result is taken to mean the state that was requested.
                if (played == null) played = this.built;  // null-safe unbox
                ((SoundStateListener) target).onStateChanged(played, true);
                break;
            }
            case 1: {
                Boolean following = (Boolean) result;
                // Type 1: re-enables the follow button, then uses the server's follow value when
                // present and the requested state otherwise, before redrawing and showing a tip.
                BoardPostsActivity activity = (BoardPostsActivity) target;
                activity.followButton.setEnabled(true);
                activity.followed = following != null ? following.booleanValue() : built;
                activity.updateFollowButton();
                ToastUtil.showTip(activity, activity.followed
                        ? "\u5df2\u5173\u6ce8\u8be5\u677f\u5757"
                        : "\u5df2\u53d6\u6d88\u5173\u6ce8");
                break;
            }
            case 3: {
                // Type 3 ignores the response body. built is the new favourite state, and nothing
                // happens when no confession is loaded.
                boolean favorited = built;
                ConfessionDetailActivity activity = (ConfessionDetailActivity) target;
                if (activity.isAlive()) {
                    Confession confession = activity.confession;
                    if (confession != null) {
                        confession.favorited = favorited;
                        activity.bindConfession();
                        ToastUtil.showTip(activity, favorited ? "\u5df2\u6536\u85cf" : "\u5df2\u53d6\u6d88\u6536\u85cf");
                    }
                }
                break;
            }
            case 4: {
                JSONObject object = (JSONObject) result;
                Activity activity = (CreateCarpoolActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Type 4: built means an existing carpool was saved, so the screen just
                    // closes. Otherwise it was published, and the detail screen opens only for a
                    // positive id; an id of 0 or less skips it.
                    if (built) {
                        ToastUtil.showTip(activity, "\u5df2\u4fdd\u5b58");
                        activity.finish();
                    } else {
                        ToastUtil.showTip(activity, "\u53d1\u5e03\u6210\u529f");
                        long id = JsonUtils.optLong("id", object);
                        if (id > 0L) {
                            CarpoolDetailActivity.launch(activity, id);
                        }
                        activity.finish();
                    }
                }
                break;
            }
            case 5: {
                Activity activity = (CreateSupplyActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Type 5: built picks which tip is shown, and the screen finishes in both
                    // cases.
                    ToastUtil.showTipInternal(activity, !built ? "\u5df2\u53d1\u5e03" : "\u5df2\u4fdd\u5b58", false);
                    activity.finish();
                }
                break;
            }
            case 6: {
                List list = (List) result;
                CsChatActivity activity = (CsChatActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Computed before the list is cleared, since clearing would make the sizes
                    // meaningless. It is true only for a non-null list whose size differs from the
                    // messages shown; for example, 5 shown and 6 received gives true. A null list
                    // clears the messages and counts as unchanged.
                    boolean changed = !(list == null || list.size() == ((ArrayList) activity.messageAdapter.source).size());
                    Refresher adapter = activity.messageAdapter;
                    ArrayList items = (ArrayList) adapter.source;
                    items.clear();
                    if (list != null) {
                        items.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    // built forces a scroll to the newest message even when the count is
                    // unchanged.
                    if (built || changed) {
                        activity.scrollToBottom();
                    }
                }
                break;
            }
            case 7: {
                List list = (List) result;
                DatingListActivity activity = (DatingListActivity) target;
                // Loading state is cleared before the alive check, so it is reset even for a
                // screen that is closing.
                activity.loading = false;
                activity.refreshLayout.setRefreshing(false);
                if (activity.isAlive()) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // built true replaces the items. false appends them and reports only the new
                    // range; for example, 20 existing items and 7 new ones give
                    // notifyItemRangeInserted(20, 7).
                    boolean refresh = built;
                    OrderListAdapter adapter = activity.adapter;
                    if (refresh) {
                        ArrayList items = (ArrayList) adapter.items;
                        items.clear();
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        ArrayList items = (ArrayList) adapter.items;
                        if (!list.isEmpty()) {
                            int size = items.size();
                            items.addAll(list);
                            adapter.notifyItemRangeInserted(size, list.size());
                        }
                    }
                    // Only a full page of 20 or more advances the page counter. A shorter page
                    // leaves it unchanged.
                    if (list.size() >= 20) {
                        activity.page++;
                    }
                    // The empty box is shown only when the adapter has no items after the merge.
                    activity.emptyBox.setVisibility(activity.adapter.items.size() == 0 ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 10: {
                JSONObject object = (JSONObject) result;
                // Type 10: the favourite flag comes from built, but the count comes from the
                // response's favorite_count.
                boolean favorited = built;
                LoudspeakerDetailActivity activity = (LoudspeakerDetailActivity) target;
                if (activity.isAlive()) {
                    Loudspeaker loudspeaker = activity.loudspeaker;
                    if (loudspeaker != null) {
                        loudspeaker.favorited = favorited;
                        loudspeaker.favoriteCount = JsonUtils.optInt("favorite_count", object);
                        activity.refreshFavorite();
                        ToastUtil.showTip(activity, favorited ? "\u5df2\u6536\u85cf" : "\u5df2\u53d6\u6d88\u6536\u85cf");
                    }
                }
                break;
            }
            case 11: {
                List list = (List) result;
                MyRecordsActivity activity = (MyRecordsActivity) target;
                activity.loading = false;
                activity.refreshLayout.setRefreshing(false);
                if (activity.isAlive()) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    boolean refresh = built;
                    OrderListAdapter adapter = activity.recordAdapter;
                    if (refresh) {
                        ArrayList items = (ArrayList) adapter.items;
                        items.clear();
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        ArrayList items = (ArrayList) adapter.items;
                        if (!list.isEmpty()) {
                            int size = items.size();
                            items.addAll(list);
                            adapter.notifyItemRangeInserted(size, list.size());
                        }
                    }
                    // Only "reports" mode pages. For example, 20 reports give hasMore true and
                    // advance the page, while 12 give false. Any other mode ends with hasMore
                    // false.
                    boolean hasMore = "reports".equals(activity.mode) && list.size() >= 20;
                    activity.hasMore = hasMore;
                    if (hasMore) {
                        activity.page++;
                    }
                    if (!"reports".equals(activity.mode)) {
                        activity.hasMore = false;
                    }
                    activity.emptyText.setVisibility(activity.recordAdapter.items.size() == 0 ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 12: {
                Recommend recommend = (Recommend) result;
                PrivacyActivity activity = (PrivacyActivity) target;
                // Type 12: saving is cleared before the alive check. A null response keeps the
                // previous settings, which are cached either way, and built picks the tip that is
                // shown.
                activity.saving = false;
                if (activity.isAlive()) {
                    if (recommend != null) {
                        activity.recommend = recommend;
                    }
                    Recommend.cache(activity.recommend);
                    activity.renderSwitches();
                    ToastUtil.showTip(activity,
                            built ? "\u5df2\u5f00\u542f\u4e2a\u6027\u5316\u63a8\u8350"
                            : "\u5df2\u5173\u95ed\u4e2a\u6027\u5316\u63a8\u8350\uff0c\u4fe1\u606f\u6d41\u6309\u70ed\u5ea6\u6392\u5e8f");
                }
                break;
            }
            case 13: {
                boolean favorited = built;
                // Type 13 has no lifecycle check. With no product loaded, nothing changes.
                ProductDetailActivity activity = (ProductDetailActivity) target;
                Product product = activity.product;
                if (product != null) {
                    product.favorited = favorited;
                    activity.bindProduct();
                    ToastUtil.showTip(activity, favorited ? "\u5df2\u6536\u85cf" : "\u5df2\u53d6\u6d88\u6536\u85cf");
                }
                break;
            }
            case 14: { // StickerPanel
                List<?> stickers = (List<?>) result;
                // Type 14: built marks the favourites load (tab 2), and false marks the recent
                // load (tab 1). The results go into static fields shared by every panel. The grid
                // is redrawn only when the matching tab is selected; otherwise the list is just
                // stored.
                if (built) {
                    StickerPanel.favoriteLoading = false;
                    StickerPanel.favoriteStickers = (List) stickers;
                    if (2 == ((StickerPanel) target).selectedTab)
                        ((StickerPanel) target).renderGrid((List) stickers,
                                "\u8fd8\u6ca1\u6709\u6536\u85cf\u7684\u8868\u60c5\n\u957f\u6309\u8868\u60c5\u53ef\u4ee5\u6536\u85cf");
                } else {
                    StickerPanel.recentLoading = false;
                    StickerPanel.recentStickers = (List) stickers;
                    if (1 == ((StickerPanel) target).selectedTab)
                        ((StickerPanel) target).renderGrid((List) stickers,
                                "\u6700\u8fd1\u8fd8\u6ca1\u7528\u8fc7\u8868\u60c5");
                }
                break;
            }
            case 15: { // sticker favorite toggle
                Boolean success = (Boolean) result;
                // Type 15: a null result counts as failure. The cached favourite sticker list is
                // dropped before the listener hears the result.
                boolean ok = success != null && success;
                StickerPanel.favoriteStickers = null;
                ((MultiActionListener) target).onFavoriteResult(ok, true);
                break;
            }
            default: {
                // Default branch: follow toggle for a tag, using the server's value when present
                // and the requested state otherwise.
                Boolean followedResult = (Boolean) result;
                TagPostsActivity activity = (TagPostsActivity) target;
                if (activity.isAlive()) {
                    activity.dirty = false;
                    activity.followButton.setEnabled(true);
                    boolean followed;
                    if (followedResult != null) {
                        followed = followedResult;
                    } else {
                        followed = built;
                    }
                    Tag tag = activity.tag;
                    tag.followed = followed;
                    int followerCount = tag.followerCount;
                    // The follower count is adjusted locally: +1 on follow, and -1 on unfollow
                    // only while it is positive. For example, unfollowing at 0 leaves 0.
                    if (followed) {
                        tag.followerCount = followerCount + 1;
                    } else if (followerCount > 0) {
                        tag.followerCount = followerCount - 1;
                    }
                    if (tag != null) {
                        String meta = tag.metaText();
                        activity.subtitleView.setText(meta);
                        // The subtitle is hidden when the tag has no meta text.
                        activity.subtitleView.setVisibility(!meta.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                    activity.updateFollowButton();
                    ToastUtil.showTip(activity, followed ? "\u5df2\u5173\u6ce8\u8be5\u8bdd\u9898" : "\u5df2\u53d6\u6d88\u5173\u6ce8");
                }
                break;
            }
        }
    }

    /**
     * Undoes the request's UI effects per type, such as re-enabling buttons and clearing loading
     * flags, and shows the message where the screen is still usable.
     */
    @Override
    public final void onError(String message) {
        switch (type) {
            // Type 0 reports the opposite of the requested state, with false marking the failure.
            case 0: ((SoundStateListener) target).onStateChanged(!built, false); break;
            case 1: {
                BoardPostsActivity activity = (BoardPostsActivity) target;
                activity.followButton.setEnabled(true);
                ToastUtil.showTip(activity, message);
                break;
            }
            case 3: {
                ConfessionDetailActivity activity = (ConfessionDetailActivity) target;
                ToastUtil.showTip(activity, message);
                break;
            }
            case 4: {
                CreateCarpoolActivity activity = (CreateCarpoolActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Re-enables the submit button so the user can try again.
                    activity.findViewById(R.id.btn_submit).setEnabled(true);
                    ToastUtil.showTip(activity, message);
                }
                break;
            }
            case 5: {
                CreateSupplyActivity activity = (CreateSupplyActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.setSubmitting(false);
                    ToastUtil.showTip(activity, message);
                }
                break;
            }
            case 6: {
                Activity activity = (CsChatActivity) target;
                // Type 6 shows the error only when built is set and the activity is not finishing.
                if (built && !activity.isFinishing()) {
                    ToastUtil.showTip(activity, message);
                }
                break;
            }
            case 7: {
                DatingListActivity activity = (DatingListActivity) target;
                activity.loading = false;
                activity.refreshLayout.setRefreshing(false);
                if (activity.isAlive()) {
                    // With nothing listed, the error goes into the empty view and a default hint
                    // replaces a null or empty message. Otherwise a toast is shown and the
                    // existing items stay.
                    if (activity.adapter.items.size() == 0) {
                        ViewUtils2.setText(activity.emptyText,
                                "\u52a0\u8f7d\u5931\u8d25\n"
                                .concat(message == null || message.isEmpty() ? "\u8bf7\u4e0b\u62c9\u5237\u65b0\u91cd\u8bd5" : message));
                        activity.emptyBox.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showTip(activity, message);
                    }
                }
                break;
            }
            case 10: {
                BaseActivity activity = (LoudspeakerDetailActivity) target;
                if (activity.isAlive()) {
                    ToastUtil.showTip(activity, message);
                }
                break;
            }
            case 11: {
                MyRecordsActivity activity = (MyRecordsActivity) target;
                activity.loading = false;
                activity.refreshLayout.setRefreshing(false);
                if (activity.isAlive()) {
                    if (activity.recordAdapter.items.size() == 0) {
                        ViewUtils2.setText(activity.emptyText,
                                "\u52a0\u8f7d\u5931\u8d25\n"
                                .concat(message == null || message.isEmpty() ? "\u8bf7\u4e0b\u62c9\u5237\u65b0\u91cd\u8bd5" : message));
                        activity.emptyText.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showTip(activity, message);
                    }
                }
                break;
            }
            case 12: {
                PrivacyActivity activity = (PrivacyActivity) target;
                activity.saving = false;
                if (activity.isAlive()) {
                    ToastUtil.showTip(activity, message);
                    activity.renderSwitches();
                }
                break;
            }
            case 13: {
                ProductDetailActivity activity = (ProductDetailActivity) target;
                ToastUtil.showTip(activity, message);
                break;
            }
            case 14: {
                // Type 14 clears the loading flag for the requested list and shows the failure
                // text only when that list's tab is selected.
                boolean favorites = built;
                if (favorites) {
                    StickerPanel.favoriteLoading = false;
                } else {
                    StickerPanel.recentLoading = false;
                }
                int tab = favorites ? 2 : 1;
                StickerPanel panel = (StickerPanel) target;
                if (tab == panel.selectedTab) {
                    panel.showState("\u52a0\u8f7d\u5931\u8d25\n\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5");
                }
                break;
            }
            // Type 15 passes built through together with false as the failure marker.
            case 15: ((MultiActionListener) target).onFavoriteResult(built, false); break;
            default: {
                TagPostsActivity activity = (TagPostsActivity) target;
                activity.dirty = false;
                activity.followButton.setEnabled(true);
                ToastUtil.showTip(activity, message);
                break;
            }
        }
    }

    /**
     * Every type forwards only the message to onError, so failures reuse the error handling above.
     */
    @Override
    public void onFailure(String message, ApiException exception) {
        switch (type) {
            case 1: case 3: case 4: case 5:
            case 6: case 7: case 10: case 11:
            case 12: case 13: case 14: case 15:
                onError(message); break;
            case 0: onError(message); break;
            default: onError(message); break;
        }
    }

    /** Applies system bar and gesture insets to a bottom sheet's padding and margins. */
    @Override
    public InsetsCompat applyWindowInsets(View view, InsetsCompat insets, PaddingState initialPadding) {
        EventPayload systemBarsInsets = insets.impl.getInsets(7); // system bars
        EventPayload gestureInsets = insets.impl.getInsets(32); // mandatory system gestures
        // This path needs the target to be a BottomSheetBehavior.
        BottomSheetBehavior behavior = (BottomSheetBehavior) this.target;
        // The sheet's top inset is always updated from the system bars, whatever the flags are.
        sheetField(behavior, "insetTop", systemBarsInsets.top);
        // In RTL layouts the initial left and right paddings swap sides. For example, initial left
        // 8 and right 16 with a system bar left of 24 give a left padding of 16 + 24 = 40.
        boolean isRtl = ApiClientFactory.isLayoutRtl(view);
        int bottomPadding = view.getPaddingBottom();
        int leftPadding = view.getPaddingLeft();
        int rightPadding = view.getPaddingRight();
        // Bottom padding is the insets' bottom plus the initial bottom padding; for example, 48 +
        // 12 = 60. The sheet's bottom inset is recorded as well.
        if (sheetFlag(behavior, "paddingBottomSystemWindowInsets")) {
            sheetField(behavior, "insetBottom", insets.getBottom());
            bottomPadding = insets.getBottom() + initialPadding.bottom;
        }
        if (sheetFlag(behavior, "paddingLeftSystemWindowInsets")) {
            leftPadding = (isRtl ? initialPadding.right : initialPadding.left) + systemBarsInsets.left;
        }
        if (sheetFlag(behavior, "paddingRightSystemWindowInsets")) {
            rightPadding = (isRtl ? initialPadding.left : initialPadding.right) + systemBarsInsets.right;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                view.getLayoutParams();
        // Set when the left or right margin is changed.
        boolean paddingChanged = false;
        if (sheetFlag(behavior, "marginLeftSystemWindowInsets") && lp.leftMargin != systemBarsInsets.left) {
            lp.leftMargin = systemBarsInsets.left;
            paddingChanged = true;
        }
        if (sheetFlag(behavior, "marginRightSystemWindowInsets") && lp.rightMargin != systemBarsInsets.right) {
            lp.rightMargin = systemBarsInsets.right;
            paddingChanged = true;
        }
        boolean updateTopPadding = false;
        if (sheetFlag(behavior, "marginTopSystemWindowInsets")
                && lp.topMargin != systemBarsInsets.top) {
            lp.topMargin = systemBarsInsets.top;
            updateTopPadding = true;
        }
        // Layout params are reapplied only when a margin actually changed, which avoids needless
        // relayouts.
        if (paddingChanged || updateTopPadding) {
            view.setLayoutParams(lp);
        }
        // Top padding is kept as it is. Only the left, right and bottom paddings come from the
        // insets.
        view.setPadding(leftPadding,
                view.getPaddingTop(),
                rightPadding,
                bottomPadding);
        // built decides whether the gesture bottom inset is passed to the sheet.
        if (built) {
            sheetField(behavior, "gestureInsetBottom", gestureInsets.bottom);
        }
        // The peek height is recomputed whenever the bottom padding or the gesture inset may have
        // changed.
        if (sheetFlag(behavior, "paddingBottomSystemWindowInsets") || built) {
            sheetPeekUpdate(behavior);
        }
        // The same insets are returned, so views further down still receive them.
        return insets;
    }

    // The sheet behaviour keeps these members private in the library, so they are reached by
    // reflection by their real names. A flag the library version in use does not have reads as
    // off.

    private static boolean sheetFlag(BottomSheetBehavior behavior, String name) {
        try {
            java.lang.reflect.Field field = BottomSheetBehavior.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(behavior);
        } catch (NoSuchFieldException e) {
            return false;
        } catch (ReflectiveOperationException e) {
            // Reflective failures other than a missing field are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static void sheetField(BottomSheetBehavior behavior, String name, int value) {
        // Unlike sheetFlag, a missing field here throws instead of being skipped.
        try {
            java.lang.reflect.Field field = BottomSheetBehavior.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(behavior, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Recomputes the peek height without animation, as the behaviour does after new insets. */
    private static void sheetPeekUpdate(BottomSheetBehavior behavior) {
        try {
            java.lang.reflect.Method method = BottomSheetBehavior.class.getDeclaredMethod("updatePeekHeight", boolean.class);
            method.setAccessible(true);
            method.invoke(behavior, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

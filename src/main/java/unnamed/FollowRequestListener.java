/*
 * Applies the result of a profile screen request to UserProfileActivity, choosing what to do by
 * the kind byte fixed at construction: 0 rebuilds the shop section from a List of Shop, 1 binds a
 * UserProfile to the header and stat row, and any other value applies a Boolean follow result.
 * Kind 1 stores the profile on the activity, and the follow branch later reads and changes that
 * same object without a null check, so it needs a profile loaded first. onFailure and onError
 * share one error path.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Shop;
import com.galvoto.quanzi.model.UserProfile;
import com.galvoto.quanzi.ui.UserProfileActivity;

import java.util.List;

    public final class FollowRequestListener implements ResponseCallback {
    /**
     * Selects the branch in both onSuccess and onError, and so also fixes what type data must
     * have: 0 expects a List of Shop, 1 a UserProfile, anything else a Boolean.
     */
    public final byte kind;
    public final UserProfileActivity activity;
    public FollowRequestListener(UserProfileActivity activity, byte kind) { this.kind = kind; this.activity = activity; }

    public void onSuccess(Object data) {
        switch (kind) {
            case 0: { List<Shop> shops = (List<Shop>) data;
            // Stops before touching any view if the screen is closing or has no shop list
            // container, so a late response does nothing.
            if (activity.isFinishing() || activity.shopsList == null) return;
            // Rows from an earlier load are removed first so a second response replaces the list
            // instead of appending to it; an empty or null result then hides the whole section.
            activity.shopsList.removeAllViews();
            if (shops == null || shops.isEmpty()) { activity.shopsSection.setVisibility(View.GONE); return; }
            activity.shopsSection.setVisibility(View.VISIBLE);
            for (Shop s : shops) {
                View row = activity.getLayoutInflater().inflate(R.layout.item_user_shop, activity.shopsList, false);
                android.widget.ImageView logo = row.findViewById(R.id.logo);
                TextView name = row.findViewById(R.id.name);
                TextView meta = row.findViewById(R.id.meta);
                name.setText(s.name);
                StringBuilder m = new StringBuilder();
                if (!s.category.isEmpty()) m.append(s.category);
                // The meta line joins category and follow count with a dot, e.g. category Cafe and
                // 12 follows gives Cafe · 12 关注; with no category and zero follows it falls back
                // to the shop's type text.
                if (s.followCount > 0) { if (m.length() > 0) m.append(" · "); m.append(s.followCount).append(" 关注"); }
                if (m.length() == 0) m.append(s.typeText());
                meta.setText(m.toString());
                if (s.logo.isEmpty()) {
                    // Without a logo the row shows a hint-tinted board icon inset by 9dp, which is
                    // 27px at density 3.
                    int pxPad = Math.round(9 * activity.getResources().getDisplayMetrics().density);
                    logo.setPadding(pxPad, pxPad, pxPad, pxPad);
                    logo.setImageTintList(android.content.res.ColorStateList.valueOf(
                            activity.getResources().getColor(R.color.text_hint)));
                    logo.setImageResource(R.drawable.ic_nav_board);
                } else {
                    logo.setImageTintList(null);
                    logo.setPadding(0, 0, 0, 0);
                    ImageLoader.displayRounded(logo, s.logo, 10);
                }
                row.setOnClickListener(new ItemClickListener(activity, s, (byte) 7));
                activity.shopsList.addView(row);
            }
        }
            break;
            // Stored on the activity even when null; the follow branch below reads and changes
            // this shared field.
            case 1: { activity.profile = (UserProfile) data;
            if (activity.profile != null) {
                activity.profile.displayName();
                AvatarLoader.load(activity.avatar, activity.profile.avatar);
                activity.nickname.setText(activity.profile.displayName());
                // With no bio the subtitle shows 加入于 and at most the first 10 characters of
                // createdAt; a shorter createdAt is used whole because of the Math.min bound.
                String sub = activity.profile.bio.isEmpty()
                        ? ("加入于 " + activity.profile.createdAt.substring(0, Math.min(10, activity.profile.createdAt.length())))
                        : activity.profile.bio;
                if (sub == null) sub = "";
                activity.subtitle.setText(sub);
                activity.subtitle.setMaxLines(3);
                activity.subtitle.setEllipsize(android.text.TextUtils.TruncateAt.END);
                activity.subtitle.setOnClickListener(null);
                activity.subtitle.setClickable(false);
                // The subtitle has just been reset to three ellipsized lines and made unclickable;
                // the flag is cleared before a new pre-draw listener is registered, so each bind
                // starts from the same state.
                activity.hasLoaded = false;
                activity.subtitle.getViewTreeObserver().addOnPreDrawListener(
                        new PreDrawDispatcher(activity, (byte) 1));
                activity.vipBadge.setVisibility(activity.profile.vipLevel > 0 ? View.VISIBLE : View.GONE);
                activity.vipBadge.setText("VIP" + activity.profile.vipLevel);
                BadgeBinder.bindBadge(activity.verifiedBadge, activity.profile.badge);
                BadgeBinder.bindMedals(activity.medalBox, activity.profile.medals);
                activity.postCount.setText(String.valueOf(activity.profile.postCount));
                activity.followingCount.setText(String.valueOf(activity.profile.followingCount));
                activity.followerCount.setText(String.valueOf(activity.profile.followerCount));
                // 统计行整行可点，跳对应列表；商品/表白数按数量联动显隐
                final String uName = activity.nickname.getText().toString();
                android.view.View sProd = activity.findViewById(R.id.stat_product);
                // This cell and the next two may be missing from the layout, so each is looked up
                // and null-checked; a cell shows only for a positive count, and only then gets its
                // count text and a click listener whose byte picks the target.
                if (sProd != null) {
                    boolean has = activity.profile.productCount > 0;
                    sProd.setVisibility(has ? View.VISIBLE : View.GONE);
                    if (has) {
                        ((TextView) activity.findViewById(R.id.count_product))
                                .setText(String.valueOf(activity.profile.productCount));
                        sProd.setOnClickListener(new ProfileNavClickListener(activity, uName, (byte) 0));
                    }
                }
                android.view.View sConf = activity.findViewById(R.id.stat_confession);
                if (sConf != null) {
                    boolean has = activity.profile.confessionCount > 0;
                    sConf.setVisibility(has ? View.VISIBLE : View.GONE);
                    if (has) {
                        ((TextView) activity.findViewById(R.id.count_confession))
                                .setText(String.valueOf(activity.profile.confessionCount));
                        sConf.setOnClickListener(new ProfileNavClickListener(activity, uName, (byte) 1));
                    }
                }
                // 店铺也放进统计行，数量联动显隐
                android.view.View sShop = activity.findViewById(R.id.stat_shop);
                if (sShop != null) {
                    boolean has = activity.profile.shopCount > 0;
                    sShop.setVisibility(has ? View.VISIBLE : View.GONE);
                    if (has) {
                        ((TextView) activity.findViewById(R.id.count_shop))
                                .setText(String.valueOf(activity.profile.shopCount));
                        sShop.setOnClickListener(new ProfileNavClickListener(activity, uName, (byte) 2));
                    }
                }
                // 统计行整块显示
                android.view.View statRow = activity.findViewById(R.id.stat_row_content);
                if (statRow != null) {
                    statRow.setVisibility(View.VISIBLE);
                }
                // 动态数为 0 也别放一个死格子
                android.view.View sPost = activity.findViewById(R.id.stat_post);
                if (sPost != null) sPost.setVisibility(activity.profile.postCount > 0 ? View.VISIBLE : View.GONE);
                activity.updateFollowButton();
            }
            // Runs whether or not a profile came back, so the pull-to-refresh spinner always
            // stops.
            activity.refreshLayout.setRefreshing(false);
        }
            break;
            // data is unboxed below, so it must be a non-null Boolean for this branch.
            default: { Boolean nowFollowing = (Boolean) data;
            activity.followButton.setEnabled(true);
            activity.profile.followed = nowFollowing;
            // Mutual only when the user now follows and the profile already follows back.
            activity.profile.mutual = nowFollowing && activity.profile.follower;
            // The count goes up by one on follow and down by one on unfollow, never below zero: 5
            // and true gives 6, 0 and false stays 0.
            int delta = nowFollowing ? 1 : (activity.profile.followerCount > 0 ? -1 : 0);
            activity.profile.followerCount += delta;
            activity.followerCount.setText(String.valueOf(activity.profile.followerCount));
            activity.updateFollowButton();
        }
            break;
        }
    }
    /**
     * Mirrors onSuccess by kind: a failed shop load just hides the section, while profile and
     * follow failures undo the spinner or the disabled button and show the message in a tip.
     */
    public void onError(String message) {
        switch (kind) {
            case 0: {
                if (activity.shopsSection != null) activity.shopsSection.setVisibility(View.GONE);
            }
            break;
            case 1: {
                activity.refreshLayout.setRefreshing(false); TipBar.showTip(activity, message);
            }
            break;
            default: {
                activity.followButton.setEnabled(true); TipBar.showTip(activity, message);
            }
            break;
        }
    }
    @Override public void onFailure(String message, ApiException error) { this.onError(message); }
}

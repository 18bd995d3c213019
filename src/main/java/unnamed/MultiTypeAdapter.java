/*
 * Backs five RecyclerView lists with one adapter: a paged home grid, a voice post list, a player
 * settings list, a review list and a generic labelled list. The constructor chosen fixes viewType,
 * and every later call switches on that field to decide how to cast host, primary, secondary and
 * items, whose types differ per list. onCreateViewHolder builds the holder for that list and
 * onBindViewHolder fills it, attaching click listeners that carry this adapter and the row's data.
 * addItems and setItems change the backing list and tell the RecyclerView what changed.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.model.Rb;
import com.galvoto.quanzi.ui.HomeFragment;
import com.galvoto.quanzi.ui.LoudspeakerListActivity;
import com.galvoto.quanzi.ui.RbHomeActivity;

import androidx.media3.common.Player;

import java.util.ArrayList;
import java.util.List;

// One adapter class serving several lists; viewType selects which one.
public final class MultiTypeAdapter extends RecyclerAdapter {

    /**
     * Set once per constructor to a value from 0 to 4; it is not the RecyclerView view type, which
     * onCreateViewHolder ignores.
     */
    public final byte viewType;
    /**
     * Owning screen or view; the formatter constructor leaves it null, and the generic list adds
     * long-click handling only when it is set later.
     */
    public Object host;
    /**
     * A Context, LabelFormatter, String[] of titles or handler depending on viewType; the casts in
     * the bind and create methods rely on the constructor that stored it.
     */
    public final Object primary;
    public final Object secondary;
    /**
     * The row data: an ArrayList for lists 0, 1, 3 and 4, and a Drawable[] of icons for list 2.
     */
    public final Object items;

    public MultiTypeAdapter(LoudspeakerListActivity activity,
                            LoudspeakerPlayer primary, LoudspeakerPlayer secondary) {
        this.viewType = 1;
        this.host = activity;
        this.items = new ArrayList<>();
        this.primary = primary;
        this.secondary = secondary;
    }

    public MultiTypeAdapter(LabelFormatter formatter, ItemCallback callback) {
        this.viewType = 4;
        this.items = new ArrayList<>();
        this.primary = formatter;
        this.secondary = callback;
    }

    public MultiTypeAdapter(RbHomeActivity apiHost,
                            RbHomeVoteHandler voteHandler, RbHomeVoteHandler designPhrase) {
        this.viewType = 3;
        this.host = apiHost;
        this.items = new ArrayList<>();
        this.primary = voteHandler;
        this.secondary = designPhrase;
    }

    public MultiTypeAdapter(HomeFragment fragment, Context context, int[] pageWidth, ArrayList pages) {
        this.viewType = 0;
        this.host = fragment;
        this.primary = context;
        // Only element 0 is read, as the width of every page.
        this.secondary = pageWidth;
        // The adapter keeps the caller's page list itself, so addItems and setItems change that
        // list too; each page is a List of Items.
        this.items = pages;
    }

    public MultiTypeAdapter(PlaybackControlView controlView, String[] titles, Drawable[] icons) {
        this.viewType = 2;
        this.host = controlView;
        this.primary = titles;
        // Subtitles start all null, so each settings row hides its summary until its entry is
        // filled in.
        this.secondary = new String[titles.length];
        this.items = icons;
    }

    @Override
    public final int getItemCount() {
        switch (viewType) {
            case 0: return ((ArrayList) items).size();
            case 1: return ((ArrayList) items).size();
            // The settings list is as long as its titles array.
            case 2: return ((String[]) primary).length;
            case 3: return ((ArrayList) items).size();
            default: return ((ArrayList) items).size();
        }
    }

    @Override
    public long getItemId(int position) {
        switch (viewType) {
            // Settings rows use their position as their id.
            case 2: return position;
        }
        return super.getItemId(position);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int pageIndex) {
        byte lockAmp = viewType;
        Object weightTable = primary;
        Object columns = items;
        switch (lockAmp) {
            case 0: {
                Context emailSpacing = (Context) weightTable;
                LinearLayout pageRow = (LinearLayout) holder.itemView;
                // A recycled page is cleared first so rows do not pile up on rebind.
                pageRow.removeAllViews();
                // Each page is laid out as two rows of five slots, so appIndex = row * 5 + col
                // runs 0 to 9; e.g. a page of 7 items fills row 0 and the first two slots of row
                // 1.
                List pageAppItems = (List) ((ArrayList) columns).get(pageIndex);
                for (int row = 0; row < 2; row++) {
                    LinearLayout rowLayout = new LinearLayout(emailSpacing);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    for (int col = 0; col < 5; col++) {
                        int appIndex = row * 5 + col;
                        if (appIndex < pageAppItems.size()) {
                            Item pageApp = (Item) pageAppItems.get(appIndex);
                            AppUpdateHelper.addHomeEntry(emailSpacing, rowLayout, pageApp);
                        } else {
                            // Empty slots get an invisible, unclickable copy of the entry layout
                            // with weight 1, so filled slots keep the same width as on a full
                            // page.
                            View placeholder = LayoutInflater.from(emailSpacing)
                                    .inflate(R.layout.item_home_entry, rowLayout, false);
                            placeholder.setVisibility(View.INVISIBLE);
                            placeholder.setClickable(false);
                            LinearLayout.LayoutParams mock = new LinearLayout.LayoutParams(0,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                            rowLayout.addView(placeholder, mock);
                        }
                    }
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    int dp2;
                    // The first row gets a 4 dp top margin and the second 10 dp, converted to
                    // pixels through the fragment.
                    if (row == 0) {
                        dp2 = 4;
                    } else {
                        dp2 = 10;
                    }
                    rowParams.topMargin = HomeFragment.toPx((HomeFragment) host, dp2);
                    pageRow.addView(rowLayout, rowParams);
                }
                return;
            }
            case 1: {
                LoudspeakerViewHolder sv = (LoudspeakerViewHolder) holder;
                LoudspeakerListActivity appHost = (LoudspeakerListActivity) host;
                Loudspeaker voice = (Loudspeaker) ((ArrayList) columns).get(pageIndex);
                TextView txtName = sv.nameView;
                ImageView btnPlay = sv.playButton;
                TextView txtCommentCount = sv.commentCountView;
                TextView txtLikeCount = sv.likeCountView;
                LinearLayout waveContainer = sv.waveLayout;
                TextView txtTranscript = sv.transcriptView;
                txtName.setText(voice.displayName());
                AvatarLoader.loadAvatar(sv.avatarView, voice.userAvatar);
                sv.timeView.setText(voice.timeText());
                // Shows the length in seconds followed by a double prime mark.
                sv.durationView.setText(voice.seconds() + "\u2033");
                // Only the status "hidden" shows the status icon.
                boolean hidden = "hidden".equals(voice.status);
                sv.statusIcon.setVisibility(hidden ? View.VISIBLE : View.GONE);
                // The transcript view is shown only when there is a transcript.
                if (voice.hasTranscript()) {
                    txtTranscript.setVisibility(View.VISIBLE);
                    txtTranscript.setText(voice.transcript);
                } else {
                    txtTranscript.setVisibility(View.GONE);
                }
                // Rebuild the pseudo-random wave bars only when they belong to another item.
                if (waveContainer != null
                        && !(waveContainer.getChildCount() > 0
                        && waveContainer.getTag() != null
                        && waveContainer.getTag().equals(voice.id))) {
                    // The tag records the item id the bars were built for, so a later bind of the
                    // same item keeps them.
                    waveContainer.removeAllViews();
                    waveContainer.setTag(voice.id);
                    float density = appHost.getResources().getDisplayMetrics().density;
                    // The seed comes only from the item id, so one item always gets the same bar
                    // shape.
                    long seed = voice.id * 0x9E3779B1L;
                    int totalBars = 26;
                    for (int n = 0; n < totalBars; n++) {
                        // Each bar takes one step of seed * a + c; the bits left after >> 33 are
                        // small enough that abs stays non-negative, and modulo 15 gives 0 to 14,
                        // so heights run 6 to 20 dp.
                        seed = seed * 6364136223846793005L + 1442695040888963407L;
                        long unrelated = Math.abs(seed >> 33);
                        int barIndex = (int) (6 + (unrelated % 15));
                        View pick = new View(appHost);
                        // Width and end margin are 2 dp each but never under 1 px; e.g. at density
                        // 2 a bar is 4 px wide and 12 to 40 px tall.
                        int barW = Math.max(1, Math.round(2f * density));
                        int barH = Math.round(barIndex * density);
                        int ellipsedex = Math.max(1, Math.round(2f * density));
                        LinearLayout.LayoutParams bp =
                                new LinearLayout.LayoutParams(barW, barH);
                        bp.setMarginEnd(ellipsedex);
                        pick.setLayoutParams(bp);
                        pick.setBackgroundResource(R.drawable.bg_wave_bar);
                        waveContainer.addView(pick);
                    }
                }
                txtLikeCount.setText(String.valueOf(voice.likeCount));
                txtCommentCount.setText(String.valueOf(voice.commentCount));
                // The row counts as current when the activity's playingId equals this item's id;
                // the pause look also needs a non-null mediaPlayer.
                boolean isThis = (appHost.playingId == voice.id);
                boolean showPause = isThis && appHost.mediaPlayer != null;
                LoudspeakerListActivity.updatePlayState(btnPlay, waveContainer, isThis, showPause);
                // The byte tag picks the action: 0 for the play button, 1 for the more button; the
                // like listener takes the holder instead of a tag.
                btnPlay.setOnClickListener(new LoudspeakerClickListener(this, voice, sv, (byte) 0));
                sv.moreButton.setOnClickListener(new LoudspeakerClickListener(this, voice, sv, (byte) 1));
                sv.itemView.setOnClickListener(new LoudspeakerClickListener3(this, voice, (byte) 0));
                txtLikeCount.setOnClickListener(new LoudspeakerClickListener3(this,
                        voice, sv));
                txtCommentCount.setOnClickListener(new LoudspeakerClickListener3(this,
                        voice, (byte) 2));
                sv.shareButton.setOnClickListener(new LoudspeakerClickListener3(this, voice, (byte) 3));
                return;
            }
            case 2: {
                SettingsViewHolder holder4 = (SettingsViewHolder) holder;
                // Rows the player cannot serve are collapsed to 0 by 0 rather than removed, so
                // positions stay aligned with the titles and icons arrays.
                boolean enabled = isFeatureEnabled(pageIndex);
                View v = holder4.itemView;
                if (enabled) {
                    v.setLayoutParams(new ItemLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    v.setLayoutParams(new ItemLayoutParams(0, 0));
                }
                holder4.titleView.setText(((String[]) weightTable)[pageIndex]);
                String itemSubtitle = ((String[]) secondary)[pageIndex];
                TextView subtitleView = holder4.summaryView;
                // A null subtitle hides the summary line.
                if (itemSubtitle == null) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(itemSubtitle);
                }
                Drawable icon = ((Drawable[]) columns)[pageIndex];
                ImageView iconView = holder4.iconView;
                // A null icon hides the image view; a non-null icon only sets the drawable.
                if (icon == null) {
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setImageDrawable(icon);
                }
                return;
            }
            case 3: {
                ReviewViewHolder holder3 = (ReviewViewHolder) holder;
                RbHomeActivity host = (RbHomeActivity) this.host;
                Rb r = (Rb) ((ArrayList) columns).get(pageIndex);
                View card = holder3.itemView;
                TextView upText = holder3.downs;
                TextView downText = holder3.ups;
                TextView typeTv = holder3.type;
                Context ctx = card.getContext();
                // type badge: pink for black entries, secondary text color otherwise
                int typeColor = r.isBlack() ? R.color.tone_pink : R.color.text_secondary;
                typeTv.setText(r.typeText());
                typeTv.setTextColor(AvatarLoader.textColor(ctx, typeColor));
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(host.dp(8));
                bg.setColor(AvatarLoader.fillColor(ctx, typeColor));
                typeTv.setBackground(bg);

                holder3.merchant.setText(r.merchantName);
                String timeStr = DateFormatter.format(r.createdAt);
                holder3.time.setText(timeStr);
                holder3.content.setText(r.content);

                int n = r.images.size();
                // The hint is empty when there are no images, otherwise the count plus a text
                // suffix.
                holder3.imagesHint.setText(n > 0 ? n + " 张图" : "");

                // apply vote state to counts and drawable tints
                Integer state = (Integer) host.cache.get(r.id);
                // The host's cache maps a review id to its vote; a missing entry counts as 0,
                // which leaves both counts and icons in the hint color.
                int voteState = (state == null) ? 0 : state;
                // downText is the holder's ups view and shows upCount, tinted like_on for a vote
                // of 1; upText is the downs view and shows downCount, tinted text_primary for a
                // vote of -1.
                downText.setText(String.valueOf(r.upCount));
                upText.setText(String.valueOf(r.downCount));
                holder3.upIcon.setColorFilter(ctx.getResources().getColor(
                        voteState == 1 ? R.color.like_on : R.color.text_hint));
                downText.setTextColor(ctx.getResources().getColor(
                        voteState == 1 ? R.color.like_on : R.color.text_hint));
                holder3.downIcon.setColorFilter(ctx.getResources().getColor(
                        voteState == -1 ? R.color.text_primary : R.color.text_hint));
                upText.setTextColor(ctx.getResources().getColor(
                        voteState == -1 ? R.color.text_primary : R.color.text_hint));

                // dim entries whose status is not normal
                String st = r.status;
                // A null status counts as normal and keeps full opacity.
                if (st != null && !"normal".equals(st)) {
                    card.setAlpha(0.5f);
                } else {
                    card.setAlpha(1.0f);
                }

                // Tags 0, 1 and 2 tell the listener whether the card, the up box or the down box
                // was tapped.
                card.setOnClickListener(new RbClickListener(this, r, (byte) 0));
                holder3.upBox.setOnClickListener(new RbClickListener(this, r, (byte) 1));
                holder3.downBox.setOnClickListener(new RbClickListener(this, r, (byte) 2));
                return;
            }
            default: {
                SettingsItemHolder holder2 = (SettingsItemHolder) holder;
                Object item = ((ArrayList) columns).get(pageIndex);
                LabelFormatter formatter = (LabelFormatter) weightTable;
                // The formatter supplies every text of the row; a null or empty badge, summary or
                // hint hides its view.
                String badge = formatter.toKey(item);
                TextView badgeView = holder2.badge;
                View root = holder2.itemView;
                TextView descView = holder2.right;
                TextView hintView = holder2.desc;
                ImageView avatar = holder2.thumb;
                ImageView iconView = holder2.icon;
                badgeView.setText(badge);
                badgeView.setVisibility(badge != null && !badge.isEmpty() ? View.VISIBLE : View.GONE);
                holder2.title.setText(formatter.toLabel(item));
                String desc = formatter.toSummary(item);
                hintView.setText(desc);
                hintView.setVisibility(desc != null && !desc.isEmpty() ? View.VISIBLE : View.GONE);
                String rightText = formatter.toHint(item);
                descView.setText(rightText);
                descView.setVisibility(rightText != null && !rightText.isEmpty() ? View.VISIBLE : View.GONE);
                // The icon view is always hidden in this list.
                iconView.setVisibility(View.GONE);
                boolean empty = formatter.isEmpty(item);
                // The arrow shows only when the formatter reports the item as empty.
                holder2.arrow.setVisibility(empty ? View.VISIBLE : View.GONE);
                String url = formatter.toDisplay(item);
                if (url != null && !url.isEmpty()) {
                    avatar.setVisibility(View.VISIBLE);
                    // A non-empty display string is loaded into the thumbnail with corner radius
                    // 10.
                    ImageLoader.displayRounded(avatar, url, 10);
                } else {
                    avatar.setVisibility(View.GONE);
                }
                root.setOnClickListener(new ItemClickListener(this,item,(byte) 1));
                // host is cast here, so in this list it must be an ItemActionListener or null;
                // without a host the long-click listener is set to null, so a recycled row does
                // not keep one from an earlier bind.
                ItemActionListener hostListener = (ItemActionListener) host;
                if (hostListener != null) {
                    root.setOnLongClickListener(new ItemLongClickListener(this, item, (byte) 12));
                } else {
                    root.setOnLongClickListener(null);
                }
                return;
            }
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switches on this adapter's own viewType, not the parameter, so each instance builds one
        // kind of holder.
        byte amplitude = this.viewType;
        switch (amplitude) {
            case 0: {
                LinearLayout page = new LinearLayout((Context) primary);
                page.setOrientation(LinearLayout.VERTICAL);
                // Each page is as wide as pageWidth[0] and as tall as its rows.
                page.setLayoutParams(new ItemLayoutParams(
                        ((int[]) secondary)[0],
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new SimpleViewHolder2(page);
            }
            case 1: {
                View view = ViewUtils.inflateLayout(parent,
                        R.layout.item_loudspeaker, parent, false);
                return new LoudspeakerViewHolder(view);
            }
            case 2: {
                PlaybackControlView timer = (PlaybackControlView) host;
                View view = LayoutInflater.from(timer.getContext())
                        .inflate(R.layout.exo_styled_settings_list_item, parent, false);
                // Settings rows are inflated with the player view's context, and the holder also
                // receives that view.
                return new SettingsViewHolder(timer, view);
            }
            case 3: {
                View view = ViewUtils.inflateLayout(parent,
                        R.layout.item_rb, parent, false);
                return new ReviewViewHolder(view);
            }
            default: {
                View view = ViewUtils.inflateLayout(parent,
                        R.layout.item_simple, parent, false);
                ApiClientFactory.prepare(view);
                // View.setForeground exists from API 23; a layout that already has a foreground
                // keeps it, otherwise the theme's selectableItemBackground is set as touch
                // feedback when it resolves.
                if (Build.VERSION.SDK_INT >= 23 && view.getForeground() == null) {
                    TypedValue tv = new TypedValue();
                    if (view.getContext().getTheme().resolveAttribute(
                            android.R.attr.selectableItemBackground, tv, true)) {
                        view.setForeground(DrawableUtil.loadDrawable(view.getContext(), tv.resourceId));
                    }
                }
                return new SettingsItemHolder(view);
            }
        }
    }

    /**
     * Appends and notifies only the new range, e.g. 10 rows plus 5 gives
     * notifyItemRangeInserted(10, 5); null or empty input changes nothing. items must be a list,
     * which excludes the settings list.
     */
    public void addItems(List additional) {
        List dataset = (ArrayList) items;
        if (additional == null || additional.isEmpty()) {
            return;
        }
        int start = dataset.size();
        dataset.addAll(additional);
        notifyItemRangeInserted(start, additional.size());
    }

    /**
     * Decides per settings row whether it is shown: with no player every row is off, row 0 needs
     * command 13, row 1 needs both 30 and 29, and every later row is on.
     */
    public boolean isFeatureEnabled(int position) {
        PlaybackControlView host = (PlaybackControlView) this.host;
        Player opts = host.player;
        if (opts == null) return false;
        if (position == 0) {
            return ((Player) opts).isCommandAvailable(13);
        }
        if (position != 1) {
            return true;
        }
        return ((Player) opts).isCommandAvailable(30) && ((Player) host.player).isCommandAvailable(29);
    }

    /**
     * Replaces the whole list, or empties it on null, and redraws every row, since no diff is
     * computed; like addItems it needs a list-backed viewType.
     */
    public void setItems(List replacement) {
        List dataset = (ArrayList) items;
        dataset.clear();
        if (replacement != null) {
            dataset.addAll(replacement);
        }
        notifyDataSetChanged();
    }
}

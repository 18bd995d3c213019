/*
 * Binds a list of direct-message DmMessage items into chat rows inflated from one layout, and
 * shows each row as a system line, a revoked notice, a sticker, an image, a voice bubble, a file
 * line or plain text. onBindViewHolder reads the item and its neighbour at index i + 1, and that
 * pair drives both the time label from formatTimeLabel and whether the peer avatar shows. The
 * messages list, currentUserId and peerAvatar are shared state read on every bind, and addMessage
 * puts new items at index 0. Clicks, long clicks and avatar taps are handed to listener objects
 * built from this adapter and the message.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.DmMessage;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class ChatMessageAdapter extends RecyclerAdapter {
    public final DmChatCallback callback;
    /**
     * Untyped list of DmMessage entries, cast back on each bind; index 0 holds the item most
     * recently accepted by addMessage.
     */
    public final ArrayList messages = new ArrayList();
    /**
     * Passed to mine(...) to decide side, colours, avatar and read marker; any bind before it is
     * set compares against the default 0.
     */
    public long currentUserId;
    /**
     * A single avatar source used for every peer message in the list.
     */
    public String peerAvatar = "";

    public ChatMessageAdapter(DmChatCallback dmChatCallback) {
        this.callback = dmChatCallback;
    }

    @Override
    public final int getItemCount() {
        return this.messages.size();
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder3(ViewUtils.inflateLayout(parent, R.layout.item_chat_message, parent, false));
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int i) {
        MessageViewHolder3 holder = (MessageViewHolder3) viewHolder;
        DmMessage message = (DmMessage) this.messages.get(i);
        // The last item has no neighbour, so it always gets a time label when its time parses, and
        // as a peer message it always shows the avatar.
        DmMessage nextMessage = i + 1 < this.messages.size() ? (DmMessage) this.messages.get(i + 1) : null;
        String timeLabel = formatTimeLabel(message, nextMessage);
        TextView timeView = holder.timeView;
        TextView systemView = holder.systemView;
        LinearLayout contentLayout = holder.contentLayout;
        TextView revokedView = holder.revokedView;
        LinearLayout voiceBubble = holder.voiceBubble;
        // Starts as the voice bubble and is later repointed to whichever bubble is visible, so the
        // long-click listener lands on the view actually shown.
        View bubbleView = voiceBubble;
        ImageView imageView = holder.imageView;
        TextView textBubble = holder.textBubble;
        ImageView avatarView = holder.avatarView;
        // Holders are recycled, so every branch below must set the visibility of each sibling view
        // it does not use.
        timeView.setVisibility(timeLabel == null ? View.GONE : View.VISIBLE);
        if (timeLabel != null) {
            timeView.setText(timeLabel);
        }
        if (message.isSystem()) {
            avatarView.setVisibility(View.GONE);
            textBubble.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            bubbleView.setVisibility(View.GONE);
            revokedView.setVisibility(View.GONE);
            holder.readView.setVisibility(View.GONE);
            // System lines sit in the middle of the row.
            contentLayout.setGravity(Gravity.CENTER);
            systemView.setVisibility(View.VISIBLE);
            systemView.setText(message.revoked ? "" : message.content);
            // Hidden when the content is empty, so such a row shows at most its time label.
            systemView.setVisibility(TextUtils.isEmpty(message.content) ? View.GONE : View.VISIBLE);
            return;
        }
        systemView.setVisibility(View.GONE);
        // A run breaks for the avatar on a change of sender, a system neighbour, or a gap of more
        // than 300000 ms (5 minutes) from the neighbour; for example, 10:06:00 after 10:00:00
        // breaks the run, and 10:04 after 10:00 does not.
        boolean mine = message.mine(this.currentUserId);
        // The peer's avatar is shown only on the last message of a run of their messages
        boolean showAvatar = !mine && (nextMessage == null || nextMessage.isSystem() || nextMessage.mine(this.currentUserId) != mine || DateFormatter.parseTime(message.createdAt) - DateFormatter.parseTime(nextMessage.createdAt) > 300000);
        // Own messages go on the end side.
        contentLayout.setGravity(mine ? Gravity.END : Gravity.START);
        // A peer message without an avatar still keeps the avatar's space, so bubbles in a run stay
        // aligned.
        avatarView.setVisibility(mine ? View.GONE : showAvatar ? View.VISIBLE : View.INVISIBLE);
        if (!mine && showAvatar) {
            AvatarLoader.loadAvatar(avatarView, this.peerAvatar);
        }
        // A revoked message shows only a notice, chosen by sender, with no read marker; this bind
        // sets no long-click or avatar listener for it.
        if (message.revoked) {
            textBubble.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            bubbleView.setVisibility(View.GONE);
            revokedView.setVisibility(View.VISIBLE);
            holder.readView.setVisibility(View.GONE);
            revokedView.setText(mine ? "你撤回了一条消息" : "对方撤回了一条消息");
        } else {
            revokedView.setVisibility(View.GONE);
            // Sticker, image, voice and file types with empty content fall through to the
            // plain-text branch.
            if ("sticker".equals(message.contentType) && !message.content.isEmpty()) {
                textBubble.setVisibility(View.GONE);
                bubbleView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // Clears the placeholder background and the click handler that the image branch
                // may have left on this recycled view.
                imageView.setBackground(null);
                imageView.setOnClickListener(null);
                // A fixed 120 dp square, for example 360 px at density 3.0.
                int size = dpToPx(120, contentLayout);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = size;
                    layoutParams.height = size;
                    imageView.setLayoutParams(layoutParams);
                }
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String stickerImage = message.stickerImage();
                // An empty sticker image falls back to the placeholder drawable.
                if (stickerImage.isEmpty()) {
                    imageView.setImageResource(R.drawable.bg_img_ph);
                } else {
                    ImageLoader.displayRounded(imageView, stickerImage, 0);
                }
                ChatMessageAdapter.bindReadState(holder, message, message.mine(this.currentUserId));
            } else if ("image".equals(message.contentType) && !message.content.isEmpty()) {
                textBubble.setVisibility(View.GONE);
                bubbleView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // A 180 dp square, center-cropped, with the placeholder drawable as its
                // background, loaded through displayRounded with 14.
                int size = dpToPx(180, contentLayout);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = size;
                    layoutParams.height = size;
                    imageView.setLayoutParams(layoutParams);
                }
                imageView.setBackgroundResource(R.drawable.bg_img_ph);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.displayRounded(imageView, message.content, 14);
                imageView.setOnClickListener(new ClickAction(this, message, (byte) 1));
                ChatMessageAdapter.bindReadState(holder, message, message.mine(this.currentUserId));
            } else if ("voice".equals(message.contentType) && !message.content.isEmpty()) {
                View waveView = holder.waveView;
                ImageView voiceIcon = holder.voiceIcon;
                TextView durationView = holder.durationView;
                textBubble.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                bubbleView.setVisibility(View.VISIBLE);
                // A duration of 0 or less is shown and sized as 1.
                int duration = message.duration > 0 ? message.duration : 1;
                durationView.setText(duration + "″");
                // Bubble width grows with the duration, capped by a fixed size and the screen width
                int width = dpToPx(90, contentLayout);
                int extra = dpToPx(4, contentLayout) * Math.min(duration, 60);
                int maxWidth = Math.min(dpToPx(220, contentLayout), (int) (contentLayout.getResources().getDisplayMetrics().widthPixels * 0.62f));
                // At density 2 and duration 10 the width is 180 + 80 = 260 px, under a cap of
                // min(440, 62% of screen width). Any duration from 60 up adds the same 480 px and
                // reaches the cap.
                width += extra;
                if (width > maxWidth) {
                    width = maxWidth;
                }
                ViewGroup.LayoutParams layoutParams2 = bubbleView.getLayoutParams();
                // The width is applied only when the bubble already has layout params.
                if (layoutParams2 != null) {
                    layoutParams2.width = width;
                    bubbleView.setLayoutParams(layoutParams2);
                }
                // A message id of 0 counts as pending, which flips the wave and icon alpha below.
                boolean pending = message.id == 0;
                int margin = dpToPx(8, bubbleView);
                // The children are detached and re-added in sender order. Own messages read
                // duration, wave, then a mirrored icon; peer messages read icon, wave, then
                // duration. The first child gets no start margin and the others get 8 dp.
                voiceBubble.removeAllViews();
                if (mine) {
                    ChatMessageAdapter.setStartMargin(0, durationView);
                    ChatMessageAdapter.setStartMargin(margin, waveView);
                    ChatMessageAdapter.setStartMargin(margin, voiceIcon);
                    voiceBubble.addView(durationView);
                    voiceBubble.addView(waveView);
                    voiceBubble.addView(voiceIcon);
                    voiceIcon.setScaleX(-1.0f);
                } else {
                    ChatMessageAdapter.setStartMargin(0, voiceIcon);
                    ChatMessageAdapter.setStartMargin(margin, waveView);
                    ChatMessageAdapter.setStartMargin(margin, durationView);
                    voiceBubble.addView(voiceIcon);
                    voiceBubble.addView(waveView);
                    voiceBubble.addView(durationView);
                    voiceIcon.setScaleX(1.0f);
                }
                waveView.setAlpha(pending ? 1.0f : 0.45f);
                voiceIcon.setAlpha(pending ? 0.5f : 1.0f);
                bubbleView.setBackgroundResource(mine ? R.drawable.bg_chat_bubble_me : R.drawable.bg_chat_bubble_other);
                int color = ResourceUtils.getColor(contentLayout.getContext(), mine ? R.color.btn_primary_text : R.color.text_secondary);
                durationView.setTextColor(color);
                voiceIcon.setImageTintList(ColorStateList.valueOf(color));
                // When the wave view is a group, each of its children takes the same colour as the
                // duration text and the icon.
                if (waveView instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) waveView;
                    int index = 0;
                    while (index < viewGroup.getChildCount()) {
                        viewGroup.getChildAt(index).setBackgroundColor(color);
                        index++;
                    }
                }
                bubbleView.setOnClickListener(new ClickAction(this, message, (byte) 0));
                ChatMessageAdapter.bindReadState(holder, message, mine);
            } else if ("file".equals(message.contentType) && !message.content.isEmpty()) {
                // File content is shown as a text line with a paperclip prefix and the name from
                // fileDisplayName, not the raw content.
                textBubble.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                bubbleView.setVisibility(View.GONE);
                String fileName = fileDisplayName(message.content);
                textBubble.setText("📎 " + fileName);
                textBubble.setBackgroundResource(mine ? R.drawable.bg_chat_bubble_me : R.drawable.bg_chat_bubble_other);
                textBubble.setTextColor(ResourceUtils.getColor(contentLayout.getContext(), mine ? R.color.btn_primary_text : R.color.text_primary));
                ChatMessageAdapter.bindReadState(holder, message, mine);
            } else {
                textBubble.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                bubbleView.setVisibility(View.GONE);
                textBubble.setText(message.content);
                // Plain text wraps at 68% of the screen width, for example 734 px on a 1080 px
                // wide screen.
                textBubble.setMaxWidth((int) (contentLayout.getResources().getDisplayMetrics().widthPixels * 0.68f));
                textBubble.setBackgroundResource(mine ? R.drawable.bg_chat_bubble_me : R.drawable.bg_chat_bubble_other);
                textBubble.setTextColor(ResourceUtils.getColor(contentLayout.getContext(), mine ? R.color.btn_primary_text : R.color.text_primary));
                ChatMessageAdapter.bindReadState(holder, message, mine);
            }
            // Picks the long-click target: the image if it is shown, else the voice bubble if it
            // is shown, else the text bubble.
            if (imageView.getVisibility() == View.VISIBLE) {
                bubbleView = imageView;
            } else if (bubbleView.getVisibility() != View.VISIBLE) {
                bubbleView = textBubble;
            }
            bubbleView.setOnLongClickListener(new ItemLongClickListener(this, message, (byte) 0));
            if (!mine) {
                // Avatar taps are wired only for peer messages.
                avatarView.setOnClickListener(new AvatarClickListener(this, message));
            }
        }
    }

    /**
     * Returns the label above a message, or null to hide it. The result is null when the message
     * time does not parse to a positive value, or when the neighbour's time parses and the message
     * time minus it is at most 300000 ms (10:03 against 10:00 gives 180000, so null). Otherwise it
     * gives HH:mm for today, a prefixed HH:mm for yesterday, MM-dd HH:mm for this year and
     * yyyy-MM-dd HH:mm for older dates, all in the default locale and time zone.
     */
    private String formatTimeLabel(DmMessage current, DmMessage previous) {
        long currentTime = DateFormatter.parseTime(current.createdAt);
        if (currentTime <= 0) {
            return null;
        }
        if (previous != null) {
            long previousTime = DateFormatter.parseTime(previous.createdAt);
            if (previousTime > 0 && currentTime - previousTime <= 300000) {
                return null;
            }
        }
        long time = DateFormatter.parseTime(current.createdAt);
        if (time <= 0) {
            if (current.createdAt == null) {
                return "";
            }
            return current.createdAt;
        }
        Date date = new Date(time);
        String timeOnly = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        String dayKey = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        String todayKey = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        if (dayKey.equals(todayKey)) {
            return timeOnly;
        }
        // Check Yesterday
        String yesterdayKey = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 86400000L));
        // Yesterday is the calendar day of the moment 24 hours before now.
        if (dayKey.equals(yesterdayKey)) {
            return ViewUtils.concatTwo("昨天 ", timeOnly);
        }
        // Check Year
        String yearKey = new SimpleDateFormat("yyyy", Locale.getDefault()).format(date);
        String currentYearKey = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
        if (yearKey.equals(currentYearKey)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * Accepts only non-null messages with a positive id, so messages with id 0 are never added
     * here. It inserts at the top, then rebinds the item pushed down to index 1.
     */
    public final void addMessage(DmMessage message) {
        if (message != null && message.id > 0) {
            this.messages.add(0, message);
            notifyItemRangeInserted(0, 1);
            if (this.messages.size() > 1) {
                notifyItemChanged(1);
            }
        }
    }

    /**
     * Multiplies dp by display density and rounds, so 8 dp at density 2.625 gives 21 px.
     */
    public static int dpToPx(int i, View view) {
        return Math.round(((float) i) * view.getResources().getDisplayMetrics().density);
    }

    /**
     * Changes only the start margin, and does nothing when the view is null or its layout params
     * are not margin params.
     */
    public static void setStartMargin(int i, View view) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(i);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Derives a display name from a file reference. It drops a query after '?' (char 63) unless
     * that is the first character, keeps what follows the last '/' (47) or encoded "%2F", then
     * URL-decodes the rest as UTF-8. For example, "docs/a%20b.pdf?v=1" gives "a b.pdf", and an
     * empty result gives the fixed fallback label.
     */
    private static String fileDisplayName(String str) {
        String trim = str == null ? "" : str.trim();
        if (trim.isEmpty()) {
            return "文件";
        }
        int indexOf = trim.indexOf(63);
        if (indexOf > 0) {
            trim = trim.substring(0, indexOf);
        }
        // Whichever slash form occurs later wins; the substring skips 3 characters past "%2F" or 1
        // past '/'.
        int max = Math.max(trim.lastIndexOf(47), trim.lastIndexOf("%2F"));
        if (max >= 0) {
            trim = trim.substring(max + (trim.startsWith("%2F", max) ? 3 : 1));
        }
        try {
            // If decoding throws, the undecoded name is kept.
            trim = URLDecoder.decode(trim, "UTF-8");
        } catch (Exception decodeException) {
        }
        return trim.isEmpty() ? "文件" : trim;
    }

    /**
     * The read marker appears only on own messages the peer has read.
     */
    public static void bindReadState(MessageViewHolder3 viewHolder, DmMessage message, boolean mine) {
        viewHolder.readView.setVisibility((mine && message.readByPeer()) ? View.VISIBLE : View.GONE);
    }
}

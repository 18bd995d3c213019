/*
 * Binds direct-message conversations to list rows: the adapter owns a mutable list of
 * DmConversation items and an optional presence snapshot, and onBindViewHolder fills each row with
 * avatar, title, a preview line, time, unread badge and pinned and muted icons. Media links in the
 * last message are swapped for short labels chosen from file extensions. Row clicks and long
 * clicks go to listener objects that receive this adapter and the bound item, and findPosition
 * maps a conversation id back to its row index.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.DmConversation;
import com.galvoto.quanzi.model.DmPresence;

import java.util.ArrayList;

public final class ConversationAdapter extends RecyclerAdapter {
    /**
     * May be null, in which case no row shows the online dot.
     */
    public DmPresence presence;
    /**
     * Both getItemCount and onBindViewHolder read rows straight from this list by position.
     */
    public final ArrayList conversations = new ArrayList();
    public final ActionHolder callback;

    public ConversationAdapter(ActionHolder callback) {
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        return this.conversations.size();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
        ArrayList conversations = this.conversations;
        DmConversation item = (DmConversation) conversations.get(position);
        ImageView avatarView = viewHolder.avatarView;
        View itemView = viewHolder.itemView;
        TextView previewView = viewHolder.previewView;
        TextView unreadView = viewHolder.unreadView;
        long peerId = item.peerId;
        AvatarLoader.load(avatarView, item.peerAvatar);
        TextView nameView = viewHolder.nameView;
        nameView.setText(item.title());
        viewHolder.strangerBadgeView.setVisibility(View.GONE);
        View onlineDot = viewHolder.onlineDot;
        DmPresence presence = this.presence;
        // 0 and 8 are View.VISIBLE and View.GONE; the dot needs a presence snapshot that reports
        // the peer as online.
        onlineDot.setVisibility(presence != null && presence.isOnline(item.peerId) ? 0 : 8);

        String preview = item.lastMessage;
        if (preview != null) {
            String trimmed = preview.trim();
            // Only a trimmed message starting with one of these prefixes counts as media; an empty
            // or blank message keeps its original text.
            if (!trimmed.isEmpty() && (trimmed.startsWith("/media?") || trimmed.startsWith("/uploads/")
                    || trimmed.startsWith("http://") || trimmed.startsWith("https://"))) {
                // Links to uploaded media are shown as a short label instead of the raw address
                String lower = preview.toLowerCase();
                // The query is cut off for the endsWith checks, but the contains checks still scan
                // the whole string: "/media?f=a.png" gives path "/media", which ends with no
                // extension, yet lower contains ".png", so it is labelled an image.
                int queryStart = lower.indexOf('?');
                String path;
                if (queryStart > 0) {
                    path = lower.substring(0, queryStart);
                } else {
                    path = lower;
                }
                boolean image = path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
                        || path.endsWith(".gif") || path.endsWith(".webp") || path.endsWith(".bmp")
                        || lower.contains(".jpg") || lower.contains(".jpeg") || lower.contains(".png")
                        || lower.contains(".gif") || lower.contains(".webp") || lower.contains(".bmp");
                boolean audio = path.endsWith(".mp3") || path.endsWith(".wav") || path.endsWith(".aac")
                        || path.endsWith(".ogg") || path.endsWith(".m4a") || lower.contains(".mp3")
                        || lower.contains(".wav") || lower.contains(".aac") || lower.contains(".ogg")
                        || lower.contains(".m4a");
                // Image is tested before audio, so a link naming both kinds gets the image label;
                // links matching neither get the file label.
                if (image) {
                    preview = "[图片]";
                } else if (audio) {
                    preview = "[语音]";
                } else {
                    preview = "[文件]";
                }
            }
        }

        // Line breaks become spaces so the preview stays on one line; a null or empty preview
        // falls back to a greeting prompt.
        previewView.setText(preview != null && !preview.isEmpty() ? preview.replace('\n', ' ')
                : "还没有消息，打个招呼吧");
        String lastMessage = item.lastMessage;
        // The time is shown only when a last message exists.
        viewHolder.timeView.setText(lastMessage == null || lastMessage.isEmpty() ? "" : item.timeText());
        // Bold is used only while there are unread messages.
        nameView.setTypeface(null, item.unread > 0 ? Typeface.BOLD : Typeface.NORMAL);
        if (item.unread > 0) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setBackgroundResource(item.muted ? R.drawable.bg_unread_badge_muted
                    : R.drawable.bg_unread_badge);
            // Muted conversations use a fixed dark text color on the muted badge, others use
            // white.
            unreadView.setTextColor(item.muted ? -15658735 : ResourceUtils.getColor(unreadView.getContext(), R.color.white));
            int unread = item.unread;
            // Counts above 99 are capped: 150 unread shows "99+".
            unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
            previewView.setTextColor(ResourceUtils.getColor(previewView.getContext(), R.color.text_body));
        } else {
            unreadView.setVisibility(View.GONE);
            previewView.setTextColor(ResourceUtils.getColor(previewView.getContext(), R.color.text_secondary));
        }

        viewHolder.pinnedIcon.setVisibility(item.pinned ? View.VISIBLE : View.GONE);
        viewHolder.mutedIcon.setVisibility(item.muted ? View.VISIBLE : View.GONE);
        View divider = viewHolder.divider;
        if (divider != null) {
            // The divider is hidden under the last row only.
            divider.setVisibility(position == conversations.size() - 1 ? 8 : 0);
        }

        // The byte code selects the listener's action; both listeners hold this adapter and the
        // bound item.
        itemView.setOnClickListener(new ClickActionListener(this, item, (byte) 15));
        itemView.setOnLongClickListener(new ItemLongClickListener(this, item, (byte) 4));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(ViewUtils.inflate(parent, R.layout.item_dm_conversation, parent, false));
    }

    /**
     * Matches the conversation id, not the peer id, by linear scan; returns the first match on
     * duplicates and -1 when none matches.
     */
    public final int findPosition(long id) {
        int index = 0;

        while (true) {
            ArrayList conversations = this.conversations;
            if (index >= conversations.size()) {
                return -1;
            }

            if (((DmConversation) conversations.get(index)).id == id) {
                return index;
            }

            ++index;
        }
    }
}

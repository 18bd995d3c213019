/*
 * Caches the views of one chat message row. Each view is found once by id when the holder is
 * built, so binding code reads fields instead of searching the view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;

/** One row of the chat: time label, system line, and the message content with its avatar. */
public final class MessageViewHolder3 extends BaseViewHolder {
    public final TextView timeView;
    public final TextView systemView;
    public final LinearLayout contentLayout;
    public final TextView revokedView;
    public final LinearLayout voiceBubble;
    public final View waveView;
    public final ImageView voiceIcon;
    public final TextView durationView;
    public final ImageView imageView;
    public final TextView textBubble;
    public final ImageView avatarView;
    public final TextView readView;

    public MessageViewHolder3(View itemView) {
        super(itemView);
        // findViewById returns null for an id that is not in the inflated layout, so any row
        // layout given here must carry all twelve ids for every field to be usable.
        timeView = itemView.findViewById(R.id.tv_msg_time);
        systemView = itemView.findViewById(R.id.tv_msg_system);
        contentLayout = itemView.findViewById(R.id.msg_content_layout);
        revokedView = itemView.findViewById(R.id.tv_msg_revoked);
        // The wave, icon and duration views are looked up from the whole row, not from inside the
        // voice bubble.
        voiceBubble = itemView.findViewById(R.id.msg_voice_bubble);
        waveView = itemView.findViewById(R.id.msg_voice_wave);
        voiceIcon = itemView.findViewById(R.id.iv_msg_voice);
        durationView = itemView.findViewById(R.id.tv_msg_duration);
        imageView = itemView.findViewById(R.id.iv_msg_image);
        textBubble = itemView.findViewById(R.id.tv_msg_text);
        avatarView = itemView.findViewById(R.id.iv_msg_avatar);
        readView = itemView.findViewById(R.id.tv_msg_read);
    }
}

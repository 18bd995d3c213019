package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;

/**
 * Row of the loudspeaker list (layout item_loudspeaker). Every child view is looked up once here;
 * an id missing from the layout leaves its field null. icon and container are the play button and
 * the wave bar row, under the names the play handler uses.
 */
public final class LoudspeakerViewHolder extends BaseViewHolder {
    public final ImageView avatarView;
    public final TextView nameView;
    public final TextView timeView;
    public final View statusIcon;
    public final View moreButton;
    public final ImageView playButton;
    public final LinearLayout waveLayout;
    public final TextView durationView;
    public final TextView transcriptView;
    public final TextView likeCountView;
    public final TextView commentCountView;
    public final View shareButton;
    public final ImageView icon;
    public final LinearLayout container;

    public LoudspeakerViewHolder(View view) {
        super(view);
        this.avatarView = (ImageView) view.findViewById(R.id.avatar);
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.timeView = (TextView) view.findViewById(R.id.time);
        this.statusIcon = view.findViewById(R.id.hidden_tag);
        this.moreButton = view.findViewById(R.id.btn_more);
        this.playButton = (ImageView) view.findViewById(R.id.btn_play);
        this.waveLayout = (LinearLayout) view.findViewById(R.id.wave);
        this.durationView = (TextView) view.findViewById(R.id.duration);
        this.transcriptView = (TextView) view.findViewById(R.id.transcript);
        this.likeCountView = (TextView) view.findViewById(R.id.like);
        this.commentCountView = (TextView) view.findViewById(R.id.comment);
        this.shareButton = view.findViewById(R.id.btn_share);
        this.icon = this.playButton;
        this.container = this.waveLayout;
    }
}

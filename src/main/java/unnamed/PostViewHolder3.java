/*
 * View holder for a post row with avatar, transcript, duration and play controls. The constructor
 * looks up each child view by id once, so binding code can read the fields without searching the
 * tree again. findViewById returns null for an id the inflated layout lacks, so the matching field
 * is then null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class PostViewHolder3 extends BaseViewHolder {
    public final ImageView avatarView;
    public final TextView commentView;
    public final TextView durationView;
    public final TextView hiddenTagView;
    public final TextView likeView;
    public final LinearLayout waveView;
    public final TextView moreButton;
    public final TextView nameView;
    public final ImageView playButton;
    public final View playRow;
    public final TextView timeView;
    public final TextView transcriptView;

    public PostViewHolder3(View view) {
        super(view);
        this.avatarView = (ImageView) view.findViewById(R.id.avatar);
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.timeView = (TextView) view.findViewById(R.id.time);
        this.transcriptView = (TextView) view.findViewById(R.id.transcript);
        this.durationView = (TextView) view.findViewById(R.id.duration);
        this.likeView = (TextView) view.findViewById(R.id.like);
        this.commentView = (TextView) view.findViewById(R.id.comment);
        this.moreButton = (TextView) view.findViewById(R.id.btn_more);
        this.hiddenTagView = (TextView) view.findViewById(R.id.hidden_tag);
        this.playButton = (ImageView) view.findViewById(R.id.btn_play);
        this.waveView = (LinearLayout) view.findViewById(R.id.wave);
        // play_row is the only view kept as a plain View, so there is no cast and a view of any
        // type with that id fits.
        this.playRow = view.findViewById(R.id.play_row);
    }
}

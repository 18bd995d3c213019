package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;

/**
 * Row of a video player's settings menu (speed, audio track); a click opens that setting's list
 * in the control view it belongs to.
 */
public final class SettingsViewHolder extends BaseViewHolder {
    public final PlaybackControlView controlsView;
    public final TextView titleView;
    public final TextView summaryView;
    public final ImageView iconView;

    public SettingsViewHolder(PlaybackControlView controlsView, View itemView) {
        super(itemView);
        this.controlsView = controlsView;
        this.titleView = itemView.findViewById(R.id.exo_main_text);
        this.summaryView = itemView.findViewById(R.id.exo_sub_text);
        this.iconView = itemView.findViewById(R.id.exo_icon);
        itemView.setOnClickListener(new ClickAction(this, (byte) 22));
    }
}

package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.Player;

import com.galvoto.quanzi.R;

/**
 * The playback speed list of a PlaybackControlView's settings popup: one row per speed of
 * PlaybackControlView.SPEED_OPTIONS, the speed in force checked. A click on another speed sets it
 * on the player; any click closes the popup (ClickDispatcher2 kind 13).
 */
public final class PlaybackSpeedAdapter extends RecyclerAdapter {
    public final PlaybackControlView controls;
    public final String[] speedTexts;

    public PlaybackSpeedAdapter(PlaybackControlView controls) {
        this.controls = controls;
        this.speedTexts = controls.getResources().getStringArray(R.array.exo_controls_playback_speeds);
    }

    /** The index of the listed speed nearest the player's speed; the normal speed without a player. */
    public int selectedIndex() {
        float[] speeds = PlaybackControlView.SPEED_OPTIONS;
        Player player = controls.player;
        float speed = player != null ? player.getPlaybackParameters().speed : 1f;
        int closest = 0;
        for (int i = 1; i < speeds.length; i++) {
            if (Math.abs(speed - speeds[i]) < Math.abs(speed - speeds[closest])) {
                closest = i;
            }
        }
        return closest;
    }

    @Override
    public final int getItemCount() {
        return PlaybackControlView.SPEED_OPTIONS.length;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackViewHolder(LayoutInflater.from(controls.getContext())
                .inflate(R.layout.exo_styled_sub_settings_list_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        TrackViewHolder row = (TrackViewHolder) holder;
        int selected = selectedIndex();
        if (position < speedTexts.length) {
            row.textView.setText(speedTexts[position]);
        }
        // Unchecked rows are invisible, so they keep the check's space.
        row.checkView.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        OptionSheet sheet = new OptionSheet(new PlayerControlPanel(controls.player, controls.settingsWindow),
                PlaybackControlView.SPEED_OPTIONS, selected);
        row.itemView.setOnClickListener(new ClickDispatcher2(sheet, position, (byte) 13));
    }
}

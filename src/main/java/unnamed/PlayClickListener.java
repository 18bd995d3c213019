package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;

/**
 * Plays or stops one voice of the own-voices list: kind 0 from the play button, kind 1 from the
 * play row. Both toggle playback with the row's icon and wave bars.
 */
public final class PlayClickListener implements View.OnClickListener {
    public final OrderListAdapter adapter;
    public final Loudspeaker loudspeaker;
    public final PostViewHolder3 holder;
    public final byte kind;

    public PlayClickListener(OrderListAdapter adapter, Loudspeaker loudspeaker, PostViewHolder3 holder, byte kind) {
        this.adapter = adapter;
        this.loudspeaker = loudspeaker;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        LoudspeakerMineActivity activity = (LoudspeakerMineActivity) adapter.host;
        activity.togglePlay(loudspeaker, holder.playButton, holder.waveView);
    }
}

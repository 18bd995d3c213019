package unnamed;

import android.media.MediaPlayer;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.ui.CreateLoudspeakerActivity;
import com.galvoto.quanzi.ui.LoudspeakerDetailActivity;
import com.galvoto.quanzi.ui.LoudspeakerListActivity;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;

/**
 * MediaPlayer callbacks of the loudspeaker screens; action picks the screen the activity is cast
 * to. 0: the recording preview finished. 1: the detail player is prepared and starts. 2: detail playback finished. 3: list playback
 * finished. 4: "mine" playback finished.
 */
public final class AudioCompletionListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    public final byte action;
    public final BaseActivity activity;

    public AudioCompletionListener(BaseActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        LoudspeakerDetailActivity detail = (LoudspeakerDetailActivity) activity;
        // A player released while preparing (the user tapped stop) is not started.
        if (detail.mediaPlayer != player || !detail.preparing) return;
        detail.preparing = false;
        detail.playing = true;
        player.start();
        detail.refreshPlayButton();
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        switch (action) {
            case 0:
                ((CreateLoudspeakerActivity) activity).stopPlayback();
                return;
            case 2:
                ((LoudspeakerDetailActivity) activity).releasePlayer();
                return;
            case 3:
                ((LoudspeakerListActivity) activity).stopPlayback();
                return;
            default:
                ((LoudspeakerMineActivity) activity).stopPlayback();
                return;
        }
    }
}

/*
 * Handles playback taps and pull-to-refresh for the loudspeaker list screen, keeping all playback
 * state on the activity. Tapping the playing item stops it; tapping another stops the current one,
 * records the new item with its icon and bar views, and prepares a fresh MediaPlayer
 * asynchronously, with listeners that take over once it is prepared, completes or fails.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.ui.LoudspeakerListActivity;

public final class LoudspeakerPlayer implements ActionCallback2, SwipeRefreshLayout.OnRefreshListener {
    public final LoudspeakerListActivity activity;

    public LoudspeakerPlayer(LoudspeakerListActivity activity) {
        this.activity = activity;
    }

    public void play(Loudspeaker loudspeaker, ImageView imageView, LinearLayout linearLayout) {
        int i = LoudspeakerListActivity.DEFAULT_VALUE;
        LoudspeakerListActivity activity = this.activity;
        // A second tap on the item already playing acts as a stop toggle.
        if (activity.playingId == loudspeaker.id) {
            activity.stopPlayback();
            return;
        }
        // The current playback is stopped before the activity fields are overwritten with the new
        // item.
        activity.stopPlayback();
        String audioUrl = ViewUtils2.safeUrl(loudspeaker.audioUrl);
        if (audioUrl.isEmpty()) {
            TipBar.showTip(activity, "这条语音没有地址");
            return;
        }
        activity.playingId = loudspeaker.id;
        activity.playingIcon = imageView;
        activity.playingBars = linearLayout;
        LoudspeakerListActivity.updatePlayState(imageView, linearLayout, true, false);
        MediaPlayer mediaPlayer = new MediaPlayer();
        activity.mediaPlayer = mediaPlayer;
        try {
            // Stream type 3 is AudioManager.STREAM_MUSIC.
            mediaPlayer.setAudioStreamType(3);
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setOnPreparedListener(new LoudspeakerPreparedListener(activity, loudspeaker, imageView, linearLayout, (byte) 0));
            mediaPlayer.setOnCompletionListener(new AudioCompletionListener(activity, (byte) 3));
            mediaPlayer.setOnErrorListener(new AudioErrorListener(activity, (byte) 3));
            // prepareAsync returns at once; the prepared listener handles what follows.
            mediaPlayer.prepareAsync();
        } catch (Exception unused) {
            // Any failure while setting up the player, such as a bad URL, calls stopPlayback on
            // the playing state set above and shows a tip.
            activity.stopPlayback();
            TipBar.showTip(activity, "这条语音播放不了");
        }
    }

    @Override
    public void onRefresh() {
        int i = LoudspeakerListActivity.DEFAULT_VALUE;
        LoudspeakerListActivity activity = this.activity;
        activity.loading = false;
        activity.noMore = false;
        // Both flags are cleared before reloading page 1 with the refresh flag set, so an earlier
        // load or end-of-list state does not carry over.
        activity.loadPage(1, true);
    }
}

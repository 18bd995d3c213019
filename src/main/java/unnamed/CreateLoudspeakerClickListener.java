/*
 * Runs one action on the activity per click, chosen by the action byte. Publishing hands the
 * recorded file to the upload client, and the preview builds a new MediaPlayer each time it
 * starts.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.galvoto.quanzi.ui.CreateLoudspeakerActivity;

/**
 * Clicks on the record-a-loudspeaker screen: 0 back, 1 publishes the recording, 2 plays or stops
 * the preview, 3 throws the recording away to record again.
 */
public final class CreateLoudspeakerClickListener implements View.OnClickListener {
    public final CreateLoudspeakerActivity activity;
    public final byte action;

    public CreateLoudspeakerClickListener(CreateLoudspeakerActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        CreateLoudspeakerActivity act = this.activity;
        switch (action) {
            case 0:
                act.finish();
                return;
            case 1: {
                // A file that was set but no longer exists on disk is treated the same as no
                // recording.
                if (act.recordedFile == null || !act.recordedFile.exists()) {
                    TipBar.showTip(act, "先按住按钮录一段");
                    return;
                }
                // Any running preview is stopped first so the file is not playing while it
                // uploads.
                act.stopPlayback();
                // Disabled until the upload and post answer; the duration rides along as size.
                act.setPublishDisabled(true);
                ((HttpClient) ApiClientFactory.create(act)).uploadFile(act.recordedFile,
                        new ResultDispatcher(act, act.durationMs, (byte) 4));
                return;
            }
            case 2: {
                if (act.playing) {
                    act.stopPlayback();
                    return;
                }
                if (act.recordedFile == null) return;
                MediaPlayer player = new MediaPlayer();
                // The player is stored on the activity before setup, so stopPlayback, whether in
                // the catch below or later, works on this same player.
                act.mediaPlayer = player;
                try {
                    player.setDataSource(act.recordedFile.getAbsolutePath());
                    player.setOnCompletionListener(new AudioCompletionListener(act, (byte) 0));
                    player.setOnErrorListener(new AudioErrorListener(act, (byte) 0));
                    // prepare is synchronous, so start can follow at once; a failure in
                    // setDataSource, prepare or start lands in the catch.
                    player.prepare();
                    player.start();
                    act.playing = true;
                    act.playButton.setText("停止");
                } catch (Exception e) {
                    act.stopPlayback();
                    TipBar.showTip(act, "这段录音听不了，重录一次吧");
                }
                return;
            }
            // Action 3, and any other value, resets the recording.
            default:
                act.resetRecording();
                return;
        }
    }
}

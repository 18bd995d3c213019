/*
 * Drives the chat's hold-to-talk button and text input, chosen by kind. For hold-to-talk it
 * consumes every touch. A down checks the microphone permission and starts a MediaRecorder writing
 * to a timestamped cache file. Moves update the cancel flag and the HUD, and an up or cancel stops
 * the recording. The recording state is kept on the activity in isRecording, isCancelling,
 * recordStartMs and mediaRecorder.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.DmChatActivity;

import java.io.File;

/**
 * Touches on the chat screen. Kind 0 is hold-to-talk: press starts recording (asking for the
 * microphone first if needed), sliding up past 60 dp arms cancel, release sends or discards.
 * Any other kind is the text input: touching it closes the sticker panel and lets the touch
 * through.
 */
public final class ChatTouchListener implements View.OnTouchListener {
    public final byte kind;
    public final DmChatActivity activity;

    public ChatTouchListener(DmChatActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        DmChatActivity a = activity;
        if (kind != 0) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                a.hideStickerPanel();
            }
            // Returning false lets the input itself still handle the touch.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Without the permission, a down only launches the request and records nothing, so
                // the user must press again after granting it.
                if (a.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    a.cameraLauncher.launch(Manifest.permission.RECORD_AUDIO);
                    return true;
                }
                startRecording(a);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (a.isRecording) {
                    // getY is relative to the button, so a finger more than 60 dp above its top
                    // arms cancel, and sliding back down disarms it.
                    a.isCancelling = event.getY() < -a.dpToPx(60);
                    a.updateVoiceHud(System.currentTimeMillis() - a.recordStartMs);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (a.isRecording) {
                    // A release sends unless cancel is armed; a system cancel always discards.
                    a.stopVoiceRecord(!a.isCancelling);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (a.isRecording) {
                    a.stopVoiceRecord(false);
                }
                return true;
            default:
                return true;
        }
    }

    private static void startRecording(DmChatActivity a) {
        // A second down during an active recording is ignored.
        if (a.isRecording) {
            return;
        }
        // Playback is stopped and any earlier clip deleted before a new file is made.
        a.stopVoicePlay();
        a.deleteVoiceFile();
        File file = new File(a.getCacheDir(), "dm_voice_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder recorder = new MediaRecorder();
        a.mediaRecorder = recorder;
        a.tempAudioFile = file;
        try {
            // AAC in an MPEG-4 container, sampled at 16 kHz and encoded at 32 kbps.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(32000);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // A failure in setup, prepare or start releases the recorder and removes the file.
            // isRecording stays false, so later moves and releases do nothing.
            a.releaseRecorder();
            a.deleteVoiceFile();
            TipBar.showTip(a, "无法录音，请检查麦克风");
            return;
        }
        a.isRecording = true;
        a.isCancelling = false;
        a.recordStartMs = System.currentTimeMillis();
        a.holdVoiceButton.setText("松开 发送");
        a.holdVoiceButton.setBackgroundResource(R.drawable.bg_btn_ghost_on);
        a.voiceOverlay.setVisibility(View.VISIBLE);
        a.updateVoiceHud(0L);
        // recordTimeout updates the HUD every 100 ms and stops the clip at 60 s.
        a.h.removeCallbacks(a.recordTimeout);
        a.h.postDelayed(a.recordTimeout, 100L);
    }
}

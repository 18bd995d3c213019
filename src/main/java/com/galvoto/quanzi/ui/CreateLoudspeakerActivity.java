/*
 * Lets a logged-in user record a voice clip of up to 15 seconds by holding a button, then play it
 * back, re-record or add text before publishing. onCreate sends logged-out users to LoginActivity;
 * otherwise it binds the views, puts click listeners on back, publish, play and retry, and a touch
 * listener on the record button. Recording state is spread over recorder.recording, startTime and
 * the stopTask posted to the main-thread handler. finishRecording, resetRecording, onPause and
 * onDestroy each cancel that task and stop or cancel the recorder. Playback state lives in
 * mediaPlayer and playing, and stopPlayback is what tears it down.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.io.File;

import unnamed.ActionRunnable;
import unnamed.AudioRecorder;
import unnamed.CreateLoudspeakerClickListener;
import unnamed.SessionManager;
import unnamed.TouchListener;
import unnamed.TipBar;

/**
 * 大喇叭发布页：按住按钮录一段最长 15 秒的语音，松手后可试听、重录，也可补一句文字再发布。
 * 必须登录。
 */
public class CreateLoudspeakerActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * onRequestPermissionsResult ignores results for any other request code.
     */
    private static final int PERM_RECORD = 39696;      // 录音权限请求码

    // 视图
    public TextView hintText, timerText, recordButton, playButton, retryButton, durationText;
    public EditText textInput;
    public View afterBox;

    public final AudioRecorder recorder = new AudioRecorder();
    /**
     * Bound to the main looper, so stopTask runs on the UI thread and can touch the views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public File recordedFile;                  // 录好的音频文件
    public int durationMs;                     // 录好的时长（ms）
    /**
     * finishRecording measures the clip from this value, not from the recorder.
     */
    public long startTime;                     // 开始时间(ms)
    public MediaPlayer mediaPlayer;
    public boolean playing = false;
    /**
     * Kept so that cancelTimeout can remove it; it is null when nothing is scheduled.
     */
    public ActionRunnable stopTask;           // 录音中投递到 handler 的定时任务

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_loudspeaker);

        // Returns before binding, so every view field stays null on this path.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        hintText = findViewById(R.id.hint);
        timerText = findViewById(R.id.timer);
        recordButton = findViewById(R.id.btn_record);
        playButton = findViewById(R.id.btn_play);
        retryButton = findViewById(R.id.btn_retry);
        durationText = findViewById(R.id.recorded_duration);
        textInput = findViewById(R.id.input_text);
        afterBox = findViewById(R.id.after_box);

        findViewById(R.id.btn_back).setOnClickListener(new CreateLoudspeakerClickListener(this, (byte) 0));
        findViewById(R.id.btn_publish).setOnClickListener(new CreateLoudspeakerClickListener(this, (byte) 1));

        recordButton.setOnTouchListener(new TouchListener(this, (byte) 1));

        playButton.setOnClickListener(new CreateLoudspeakerClickListener(this, (byte) 2));
        retryButton.setOnClickListener(new CreateLoudspeakerClickListener(this, (byte) 3));
    }

    /** 结束录音并保存结果；太短则提示重录。 */
    public final void finishRecording() {
        // Does nothing unless a recording is running, so a second stop (say, the timeout and a
        // release together) has no effect.
        if (!this.recorder.recording) return;
        cancelTimeout();
        // Wall-clock time since startTime, capped at the limit, e.g. 15320 ms is saved as 15000.
        int duration = (int) (System.currentTimeMillis() - this.startTime);
        if (duration > 15000) duration = 15000;   // clamp
        File file = this.recorder.stop();
        this.recordButton.setText("按住\n说话");
        this.hintText.setText("按住下面的按钮说话\n最长 15 秒");
        this.timerText.setText("0.0″ / 15″");
        // A null file from the recorder is treated as a clip that is too short; the previous
        // recordedFile, if any, is kept.
        if (file == null) {
            TipBar.showTip(this, "太短了，按住多说一会儿");
            return;
        }
        this.recordedFile = file;
        this.durationMs = duration;
        this.afterBox.setVisibility(View.VISIBLE);
        this.recordButton.setText("按住\n重录");
        this.hintText.setText("录好了。可以试听，也可以补一句文字。");
        // Rounded to whole seconds, e.g. 4600 ms shows 5″ and 1400 ms shows 1″.
        this.durationText.setText(Math.round(((float) durationMs) / 1000.0f) + "″");
    }

    /** 重录：丢掉旧录音，回到初始状态。 */
    public final void resetRecording() {
        // Playback and the timer are stopped before the file is deleted and the state cleared.
        stopPlayback();
        cancelTimeout();
        if (this.recorder.recording) this.recorder.cancel();
        if (this.recordedFile != null && this.recordedFile.exists()) {
            // A failed delete is ignored; the reference is cleared anyway, so the old clip counts
            // as gone.
            try { this.recordedFile.delete(); } catch (Exception ignored) { /* 删文件失败忽略 */ }
        }
        this.recordedFile = null;
        this.durationMs = 0;
        this.afterBox.setVisibility(View.GONE);
        this.timerText.setText("0.0″ / 15″");
        this.recordButton.setText("按住\n说话");
        this.hintText.setText("按住下面的按钮说话\n最长 15 秒");
    }

    /** disabled 为 true 时禁用发布和录音按钮，防重复触发。 */
    public final void setPublishDisabled(boolean disabled) {
        View pub = findViewById(R.id.btn_publish);
        // The publish button is looked up on every call, and each view is null-checked before use.
        if (pub != null) { pub.setEnabled(!disabled); pub.setAlpha(disabled ? 0.5f : 1.0f); }
        if (this.recordButton != null) this.recordButton.setEnabled(!disabled);
    }

    /** 停止试听并释放播放器。 */
    public final void stopPlayback() {
        if (this.mediaPlayer != null) {
            // Stop and release sit in separate try blocks, so a failed stop still lets release
            // run.
            try { this.mediaPlayer.stop(); } catch (Exception ignored) { /* 已停则忽略 */ }
            try { this.mediaPlayer.release(); } catch (Exception ignored) { /* 已释放则忽略 */ }
            // Clearing the field makes later calls skip the player entirely.
            this.mediaPlayer = null;
        }
        this.playing = false;
        if (this.playButton != null) this.playButton.setText("试听");
    }

    /** 取消录音中的定时任务。 */
    public final void cancelTimeout() {
        if (this.stopTask != null) {
            this.handler.removeCallbacks(this.stopTask);
            this.stopTask = null;
        }
    }

    @Override
    public final void onDestroy() {
        // Playback, recording and the pending timer are all torn down before the superclass is
        // destroyed.
        stopPlayback();
        if (this.recorder.recording) this.recorder.cancel();
        cancelTimeout();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        stopPlayback(); // 离开页停音
        // 录音中途离开：放弃本次录音
        if (this.recorder.recording) {
            // This cancels the take in progress, but a clip recorded earlier stays in
            // recordedFile.
            this.recorder.cancel();
            cancelTimeout();
            this.recordButton.setText("按住\n说话");
            this.hintText.setText("按住下面的按钮说话\n最长 15 秒");
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERM_RECORD) return;
        // Only the first result is checked; an empty array, e.g. from a dismissed prompt, counts
        // as denied.
        boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            TipBar.showTip(this, "现在可以按住说话了");
        } else {
            TipBar.showTip(this, "没有麦克风权限，录不了音");
        }
    }
}

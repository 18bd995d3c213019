package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.galvoto.quanzi.ui.CreatePostActivity;

import java.io.File;
import java.util.Locale;

/**
 * Runs on the UI thread after a picked video was copied and read (kind 0, create-post screen):
 * attaches the video with its cover and size, or shows a tip when the copy failed. meta holds
 * duration (ms), width and height.
 */
public final class VideoPrepareTask implements Runnable {
    public final byte kind;
    public final Activity host;
    public final File video;
    public final File cover;
    public final long[] meta;
    public final Bitmap frame;

    public VideoPrepareTask(Activity host, File video, File cover, long[] meta, Bitmap frame, byte kind) {
        this.kind = kind;
        this.host = host;
        this.video = video;
        this.cover = cover;
        this.meta = meta;
        this.frame = frame;
    }

    @Override
    public void run() {
        CreatePostActivity activity = (CreatePostActivity) host;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (video == null) {
            TipBar.showTip(activity, "读取视频失败，换一个试试");
            return;
        }
        // A video replaces any earlier one.
        activity.removeVideo();
        activity.videoFile = video;
        activity.videoCoverFile = cover;
        long durationMs = meta == null ? 0L : meta[0];
        activity.videoSize = durationMs;
        activity.videoWidth = meta == null ? 0 : (int) meta[1];
        activity.videoProgress = meta == null ? 0 : (int) meta[2];
        if (activity.videoPreviewBox != null) {
            activity.videoPreviewBox.setVisibility(View.VISIBLE);
            if (frame != null) {
                activity.videoPreview.setImageBitmap(frame);
            }
        }
        if (activity.videoDurationView != null) {
            long seconds = durationMs / 1000L;
            activity.videoDurationView.setText(String.format(Locale.US, "%d:%02d", seconds / 60L, seconds % 60L));
        }
        activity.updateCountHint();
    }
}

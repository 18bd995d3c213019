/*
 * Runs one job picked by mode, and the four object fields hold different arguments in each mode.
 * Mode 1 validates and uploads a file through HttpClient, refreshing the session once on an
 * unauthorized reply, then posts the outcome to the client's main handler: a CallbackTask, or a
 * new MediaTask in mode 2 for an expired session. Modes 0 and 2 call handleLoginRequired and then
 * report the failure to the callback. Mode 3 restyles two labels on RbDetailActivity, and any
 * other mode extracts a video frame, saves it as a JPEG file and memory-caches it before posting
 * an ImageLoadTask.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.RbDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public final class MediaTask implements Runnable {
    public final byte mode;
    public final Serializable input;
    public final Object listener;
    public final Object value;
    public final Object uploader;

    /**
     * Upload job: token is passed to uploadMultipart as its first argument, and callback receives
     * either the parsed result or an error message.
     */
    public MediaTask(HttpClient uploader, File file, String token, ResponseCallback callback) {
        this.mode = (byte) 1;
        this.uploader = uploader;
        this.input = file;
        this.value = token;
        this.listener = callback;
    }

    /**
     * Thumbnail job for the video at path; key names the memory-cache entry and target is the view
     * that will get the bitmap.
     */
    public MediaTask(Context appContext, String path, String key, ImageView target) {
        this.mode = (byte) 4;
        this.uploader = appContext;
        this.value = path;
        this.input = key;
        this.listener = target;
    }

    /**
     * General form used for re-posting: the first argument is stored in uploader and state in
     * listener, which is where modes 0, 2 and 3 read them.
     */
    public MediaTask(Object listener, Serializable input, Object state, Object value, byte mode) {
        this.mode = mode;
        this.uploader = listener;
        this.input = input;
        this.listener = state;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                HttpClient client = (HttpClient) this.uploader;
                ApiException error = (ApiException) this.input;
                ResponseCallback callback = (ResponseCallback) this.listener;
                String tag = (String) this.value;
                // Only a SessionExpiredException is passed on to handleLoginRequired; any other
                // ApiException passes null there but still reaches the callback.
                client.handleLoginRequired(error instanceof SessionExpiredException ? (SessionExpiredException) error : null);
                callback.onFailure(tag, error);
                return;
            }
            case 1: {
                HttpClient client = (HttpClient) this.uploader;
                File file = (File) this.input;
                String token = (String) this.value;
                ResponseCallback callback = (ResponseCallback) this.listener;
                // Default message, replaced below when the exception carries a non-empty message
                // of its own.
                String errorMessage = "\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5";
                SessionManager tokenStore = client.sessionManager;
                Handler handler = client.mainHandler;
                try {
                    // A null, missing or zero-length file is rejected before any network work.
                    if (file == null || !file.exists() || file.length() == 0L) {
                        throw new IllegalStateException("\u8bfb\u53d6\u4e0d\u5230\u8fd9\u4e2a\u6587\u4ef6\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                    }
                    // 20971520 bytes is 20 MiB; a file of exactly that size still passes.
                    if (file.length() > 20971520L) {
                        throw new IllegalStateException("\u5355\u5f20\u56fe\u7247\u4e0d\u80fd\u8d85\u8fc7 20MB");
                    }
                    // The token is read before the request so that the refresh below is told which
                    // token was rejected.
                    String accessToken = tokenStore.getToken();
                    String response;
                    try {
                        response = client.uploadMultipart(token, file);
                    } catch (UnauthorizedException ex) {
                        // Refresh the session once and retry; give up when the refresh fails.
                        if (!client.refreshToken(accessToken)) {
                            tokenStore.clear();
                            // The constructor flag records whether a non-empty token was held when
                            // the refresh failed.
                            throw new SessionExpiredException(!accessToken.isEmpty());
                        }
                        // A failure on this second attempt is not retried and goes to the catch
                        // clauses below.
                        response = client.uploadMultipart(token, file);
                    }
                    UploadResult result = UploadResult.parse(response);
                    // A response that has neither a url nor a path counts as a failed upload.
                    if (result.url.isEmpty() && result.path.isEmpty()) {
                        throw new IllegalStateException("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                    }
                    // Results are posted to the handler so the callback runs on the handler's
                    // thread rather than on this one.
                    handler.post(new CallbackTask(callback, result, (byte) 23));
                } catch (SessionExpiredException ex) {
                    String message = ex.getMessage();
                    // Expired sessions are re-posted as mode 2, so handleLoginRequired and
                    // onFailure also run on the handler's thread; this clause comes before the
                    // general one so expired sessions take this path.
                    handler.post(new MediaTask(client, ex, callback, message, (byte) 2));
                } catch (Exception ex) {
                    String message = ex.getMessage();
                    if (message != null && !message.isEmpty()) {
                        // If a marker substring appears after the start, the text before it, with
                        // one character removed, gets a fixed suffix; at index 0 or when absent
                        // the whole message is used. For example, the marker at index 5 keeps the
                        // first five characters plus the suffix.
                        int indexOf = message.indexOf("\u4ec5\u5141\u8bb8");
                        errorMessage = indexOf > 0
                                ? message.substring(0, indexOf).replace("\uff0c", "")
                                + "\u4e0d\u652f\u6301\u8fd9\u79cd\u6587\u4ef6\u683c\u5f0f" : message;
                    }
                    handler.post(new CallbackTask(callback, errorMessage, (byte) 21));
                }
                return;
            }
            case 2: {
                HttpClient client = (HttpClient) this.uploader;
                SessionExpiredException error = (SessionExpiredException) this.input;
                ResponseCallback callback = (ResponseCallback) this.listener;
                String message = (String) this.value;
                client.handleLoginRequired(error);
                callback.onFailure(message, error);
                return;
            }
            case 3: {
                AppCompatActivity activity = (RbDetailActivity) this.uploader;
                String[] selected = (String[]) this.input;
                TextView redView = (TextView) this.listener;
                TextView otherView = (TextView) this.value;
                // Only the literal red highlights the first label; any other value, null included,
                // highlights the second, so exactly one label is on.
                boolean equals = "red".equals(selected[0]);
                redView.setBackgroundResource(equals ? R.drawable.bg_type_on : R.drawable.bg_type_off);
                otherView.setBackgroundResource(!equals ? R.drawable.bg_type_on : R.drawable.bg_type_off);
                redView.setTextColor(activity.getResources().getColor(equals ? R.color.brand : R.color.text_secondary));
                otherView.setTextColor(activity.getResources().getColor(!equals ? R.color.brand : R.color.text_secondary));
                return;
            }
            default: {
                // Extracts a frame of the video, stores it as a JPEG thumbnail and binds it to the view.
                Context appContext = (Context) this.uploader;
                String path = (String) this.value;
                String key = (String) this.input;
                ImageView target = (ImageView) this.listener;
                // A null file skips extraction; saved then stays false and nothing is bound.
                File file = ThumbnailLoader.getThumbnailFile(appContext, path);
                boolean saved = false;
                if (file != null) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    Bitmap frame = null;
                    long frameTimeUs = 0L;
                    try {
                        retriever.setDataSource(path, new HashMap());
                        long durationMs;
                        try {
                            // Key 9 is the duration in milliseconds; a missing or unparsable value
                            // falls back to 0.
                            String duration = retriever.extractMetadata(9);
                            if (duration != null) {
                                durationMs = Long.parseLong(duration.trim());
                            } else {
                                durationMs = 0L;
                            }
                        } catch (Throwable e) {
                            durationMs = 0L;
                        }
                        long timeUs;
                        // Videos longer than two seconds use the frame a third of the way in,
                        // others the first frame. For example, 9000 ms gives 3000000 microseconds,
                        // and 2500 ms gives 833000 because the division truncates first.
                        if (durationMs > 2000L) {
                            timeUs = durationMs / 3L * 1000L;
                        } else {
                            timeUs = 0L;
                        }
                        if (timeUs >= 0L) {
                            frameTimeUs = timeUs;
                        }
                        // On API 27 and up a scaled frame is tried first; any error there falls
                        // back to the full-size path below.
                        if (Build.VERSION.SDK_INT >= 27) {
                            try {
                                frame = RetrieverCompat.getScaledFrame(retriever, frameTimeUs);
                            } catch (Throwable e) {
                                frame = null;
                            }
                        }
                        if (frame == null) {
                            frame = retriever.getFrameAtTime(frameTimeUs, 2);
                            // The fallback frame is shrunk so its longer side is 1080 px:
                            // 1920x1080 scales by 0.5625 to 1080x608, and Math.max keeps each side
                            // at least 1 px.
                            if (frame != null && Math.max(frame.getWidth(), frame.getHeight()) > 1080) {
                                float scale = 1080.0F / Math.max(frame.getWidth(), frame.getHeight());
                                Bitmap scaled = Bitmap.createScaledBitmap(frame,
                                        Math.max(1, Math.round(frame.getWidth() * scale)),
                                        Math.max(1, Math.round(frame.getHeight() * scale)), true);
                                // The original is recycled only when a new bitmap was made, since
                                // createScaledBitmap can return the same object.
                                if (scaled != frame) {
                                    frame.recycle();
                                    frame = scaled;
                                }
                            }
                        }
                        if (frame != null) {
                            File dir = new File(appContext.getCacheDir(), "vthumb");
                            if (dir.exists() || dir.mkdirs()) {
                                // Writing to a temp file and then renaming means the thumbnail
                                // path only receives a finished JPEG; if the rename fails, the
                                // temp file is deleted.
                                File tmp = new File(dir, file.getName() + ".tmp");
                                try (FileOutputStream stream = new FileOutputStream(tmp)) {
                                    frame.compress(Bitmap.CompressFormat.JPEG, 82, stream);
                                }
                                if (tmp.renameTo(file)) {
                                    saved = true;
                                } else {
                                    tmp.delete();
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // no thumbnail for this video
                    } finally {
                        // The frame can be freed because the bitmap shown later is decoded fresh
                        // from the file; errors from release are swallowed so cleanup cannot
                        // throw.
                        if (frame != null && !frame.isRecycled()) {
                            frame.recycle();
                        }
                        try {
                            retriever.release();
                        } catch (Throwable e) {
                        }
                    }
                }
                // Only a thumbnail written during this run is decoded; otherwise the view is left
                // untouched.
                if (!saved) {
                    file = null;
                }
                if (file != null) {
                    Bitmap bitmap = null;
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // RGB_565 uses two bytes per pixel instead of four, halving the cached
                        // bitmap's memory at the cost of transparency.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    } catch (Throwable e) {
                    }
                    if (bitmap != null) {
                        LruMap cache = ThumbnailLoader.MEMORY_CACHE;
                        // The memory cache is shared with other threads, so writes lock on it.
                        synchronized (cache) {
                            cache.put(key, bitmap);
                        }
                        // Binding is posted to the main handler because Android views may only be
                        // changed on the main thread.
                        ThumbnailLoader.MAIN_HANDLER.post(new ImageLoadTask(target, key, bitmap, (byte) 2));
                    }
                }
                return;
            }
        }
    }
}

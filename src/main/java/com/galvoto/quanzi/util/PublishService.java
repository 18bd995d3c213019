/*
 * Publishes queued posts from a foreground service. onStartCommand promotes the service with a
 * progress notification and starts a single worker thread, guarded by the static running flag.
 * publishTask moves a PublishTask through uploading, submitting and done or failed. It uploads the
 * video, the optional cover and the images, then POSTs the post, saving the task through
 * PublishQueue after each step so that remote URLs already obtained are reused on a retry. Each
 * network call is asynchronous, and the worker blocks on a private lock until a callback sets a
 * success flag or an error string, or a deadline passes.
 */
package com.galvoto.quanzi.util;

import android.content.pm.ServiceInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.PublishTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StatsUploadTask;
import unnamed.TagNavigator;
import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.ActivityHolder;
import unnamed.CompatHelper;
import unnamed.FontLoaderTask;
import unnamed.HttpClient;
import unnamed.JsonUtils;
import unnamed.MentionHelper;
import unnamed.PublishQueue;
import unnamed.ResponseParser;
import unnamed.SessionCache;
import unnamed.ToastQueue;

public class PublishService extends Service {

    /**
     * The same id is used for startForeground and updateNotification, so every progress update
     * replaces the foreground notification instead of adding a new one.
     */
    private static final int NOTIF_ID = 0x9B01;
    // 进程内防重入标记：只有一个线程在跑 worker
    public static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * These are volatile because the worker thread waiting in uploadFile reads them while the
     * upload callback, which receives this service, may write them from another thread.
     */
    public volatile String uploadUrl = "";
    public volatile String uploadError = "";

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // 立即升级为前台服务
        Notification first = buildNotification("准备发布…", 0);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From API 29 the foreground type is passed explicitly; if that throws, the catch
                // below retries with the two-argument form.
                startForeground(NOTIF_ID, first, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(NOTIF_ID, first);
            }
        } catch (Throwable t) {
            // 失败时再用普通方式尝试一次
            try { startForeground(NOTIF_ID, first); } catch (Throwable ignore) {}
        }

        // Only the call that flips the flag from false to true starts a worker. Repeated start
        // commands while it is set only refresh the foreground notification.
        if (running.compareAndSet(false, true)) {
            new Thread(new FontLoaderTask(this, (byte) 28), "publish-worker").start();
        }
        // START_STICKY asks the system to recreate the service if it is killed while work is
        // pending.
        return START_STICKY;
    }

    public static void startPublishService(Context ctx) {
        try {
            Intent i = new Intent(ctx, PublishService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 a background start must go through the foreground-start path. Any
                // exception from either path is swallowed, so callers never crash here.
                CompatHelper.startForegroundCompat(ctx, i);
            } else {
                ctx.startService(i);
            }
        } catch (Throwable ignore) {
            // 启动失败时忽略，不崩溃
        }
    }

    // ================= 任务执行 =================

    public final void publishTask(PublishTask t) {
        t.state = 1; // 上传中
        PublishQueue.updateTask(this, t);

        // ---- 视频：多媒体贴子 ----
        if (t.hasVideo()) {
            // The video is uploaded only while no remote URL is stored, so a retried task skips a
            // video that already went up.
            if (t.videoRemote.isEmpty()) {
                File vf = new File(t.videoFile);
                if (!vf.exists()) { failTask(t, "视频文件已失效，请重新发布"); return; }
                updateNotification(t.noticeTitle(), 0);
                String url = uploadFile(vf, 300000L);
                // An error from uploadFile (a timeout, a cancel or one set by the callback) takes
                // priority over the generic message.
                if (url == null) { failTask(t, uploadError.isEmpty() ? "视频上传失败" : uploadError); return; }
                t.videoRemote = url;
                PublishQueue.updateTask(this, t);
                updateNotification(t.noticeTitle(), t.percent());
            }
            // The cover is optional: a missing cover file or a failed cover upload does not fail
            // the task, and the post is then sent without cover_url.
            if (!t.coverFile.isEmpty() && t.coverRemote.isEmpty()) {
                File cf = new File(t.coverFile);
                if (cf.exists()) {
                    String curl = uploadFile(cf, 120000L);
                    if (curl != null) t.coverRemote = curl;
                    PublishQueue.updateTask(this, t);
                }
            }
            try {
                // extra is copied into the request body later, so these keys become top-level post
                // fields. Metadata that is zero or negative is left out.
                t.extra.put("video_url", t.videoRemote);
                if (!t.coverRemote.isEmpty()) t.extra.put("cover_url", t.coverRemote);
                if (t.videoDurationMs > 0) t.extra.put("video_duration_ms", t.videoDurationMs);
                if (t.videoWidth > 0) t.extra.put("video_width", t.videoWidth);
                if (t.videoHeight > 0) t.extra.put("video_height", t.videoHeight);
            } catch (Exception ignore) {}
        }

        // ---- @提及：解析正文中的提及写入 extra ----
        try {
            // Mention ids parsed from the content are added only when at least one is found, and a
            // parse failure is ignored.
            JSONArray mids = MentionHelper.parseMentionIds(t.content);
            if (mids.length() > 0) t.extra.put("mentions", mids);
        } catch (Exception ignore) {}

        // ---- 先传图（已传成功的跳过，复用远端 URL）----
        int total = t.localFiles.size();
        while (t.remotePaths.size() < total) t.remotePaths.add("");
        // remotePaths was padded to one slot per local file just above, and slots that are already
        // filled are skipped. With 5 images of which 3 were uploaded earlier, only indices 3 and 4
        // are uploaded.
        for (int i = 0; i < total; i++) {
            if (!t.remotePaths.get(i).isEmpty()) continue;
            File f = new File(t.localFiles.get(i));
            if (!f.exists()) { failTask(t, "图片文件已失效，请重新发布"); return; }
            updateNotification(t.noticeTitle(), t.percent());
            Object lock1 = new Object();
            boolean[] ok = {false};
            String[] err = {""};
            ApiClient ac = ApiClientFactory.get(this);
            ActivityHolder cb = new ActivityHolder(this, lock1, ok, err, (byte) 10);
            ((HttpClient) ac).uploadFile(f, cb);
            synchronized (lock1) {
                long deadline = System.currentTimeMillis() + 120000;
                // The loop waits in slices of at most 500 ms and rechecks the flags each time, so
                // it does not depend on a single notify. With 300 ms left before the 120 s
                // deadline it waits 300 ms, then reports a timeout.
                while (!ok[0] && err[0].isEmpty()) {
                    long wait = deadline - System.currentTimeMillis();
                    if (wait <= 0) { err[0] = "上传超时，请检查网络"; break; }
                    // The interrupt flag is restored before the task is marked cancelled, so code
                    // further up the thread can still see the interrupt.
                    try { lock1.wait(Math.min(wait, 500)); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); err[0] = "发布已取消"; break; }
                }
            }
            if (!ok[0]) { failTask(t, err[0].isEmpty() ? "图片上传失败" : err[0]); return; }
            // The URL is taken from the uploadUrl field, which is cleared right after so a later
            // image cannot pick up this one's value.
            t.remotePaths.set(i, uploadUrl);
            uploadUrl = "";
            PublishQueue.updateTask(this, t);
            updateNotification(t.noticeTitle(), t.percent());
        }

        // ---- 提交贴子 ----
        t.state = 2; // 提交中
        PublishQueue.updateTask(this, t);
        updateNotification(t.noticeTitle(), 100);
        Object lock2 = new Object();
        boolean[] ok2 = {false};
        String[] err2 = {""};
        long[] newId = {0};
        ApiClient ac2 = ApiClientFactory.get(this);
        // 过滤掉空字符串
        ArrayList<String> images = new ArrayList<>();
        // Empty slots and null entries are dropped, so the body lists only images that have remote
        // URLs.
        for (String u : t.remotePaths) if (u != null && !u.isEmpty()) images.add(u);
        List<String> tags = t.tags;
        JSONObject extra = t.extra;
        ActivityHolder cb2 = new ActivityHolder(lock2, ok2, newId, err2, (byte) 11);
        JSONObject b = JsonUtils.objectOf("board_id", t.boardId, "title", t.title, "content", t.content);
        if (!images.isEmpty()) {
            try { b.put("images", new JSONArray(images)); } catch (Exception ig) {}
        }
        if (tags != null && !tags.isEmpty()) {
            try { b.put("tags", new JSONArray(tags)); } catch (Exception ig) {}
        }
        if (extra != null) {
            Iterator<String> it = extra.keys();
            while (it.hasNext()) {
                String key = it.next();
                // JSONObject.put replaces existing keys, so an entry in extra overrides a field of
                // the same name set above; for example, a "title" key in extra would replace
                // t.title.
                try { b.put(key, extra.get(key)); } catch (Exception ig) {}
            }
        }
        ((HttpClient) ac2).request("POST", "posts", b.toString(), new ResponseParser((byte) 9), cb2);
        // Submission uses the same polling wait as the image uploads, with a 90 s deadline.
        synchronized (lock2) {
            long deadline = System.currentTimeMillis() + 90000;
            while (!ok2[0] && err2[0].isEmpty()) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0) { err2[0] = "提交超时，请检查网络"; break; }
                try { lock2.wait(Math.min(wait, 500)); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); err2[0] = "发布已取消"; break; }
            }
        }
        if (!ok2[0]) { failTask(t, err2[0].isEmpty() ? "发布失败" : err2[0]); return; }

        // ---- 成功：清理本地缓存文件 ----
        t.state = 3; // 已完成
        t.error = "";
        PublishQueue.updateTask(this, t);
        // Local copies are deleted only after a successful submit. A failed task keeps them, so a
        // retry can still upload from them. A delete that fails is ignored.
        for (String p : t.localFiles) {
            try {
                File lf = new File(p);
                if (lf.exists()) {
                    lf.delete();
                }
            } catch (Throwable ignore) {}
        }
        String[] vc = {t.videoFile, t.coverFile};
        for (String vp : vc) {
            if (vp == null || vp.isEmpty()) continue;
            try { File vf = new File(vp); if (vf.exists()) vf.delete(); } catch (Throwable ignore) {}
        }
        TagNavigator.tagCache = null;
        announceResult(t, true);
    }

    public final void failTask(PublishTask t, String msg) {
        t.state = 4; // 失败
        // A null message is stored as an empty string, so announceResult falls back to its generic
        // failure text.
        t.error = msg == null ? "" : msg;
        PublishQueue.updateTask(this, t);
        announceResult(t, false);
    }

    public static void announceResult(PublishTask t, boolean ok) {
        // A failure with no stored error shows a generic retry message instead of an empty one.
        String msg = ok ? "已发布"
                : (t.error == null || t.error.isEmpty() ? "发布失败，请重试" : t.error);
        // 主线程弹短提示（排队最多 3 条）
        if (msg != null && !msg.trim().isEmpty()) {
            String text = msg.trim();
            ArrayList<String> pending = ToastQueue.pending;
            synchronized (pending) {
                // At most 3 messages are kept: adding a fourth drops the oldest, so pending [a, b,
                // c] becomes [b, c, d].
                if (pending.size() >= 3) pending.remove(0);
                pending.add(text);
            }
            // The queued text is not shown here; a task is posted to ToastQueue.handler to handle
            // it.
            ToastQueue.handler.post(new StatsUploadTask((byte) 2));
        }
    }

    public final String uploadFile(File file, long timeoutMs) {
        // Both fields are cleared first so that a URL or error left from the previous upload can
        // neither end this wait early nor be returned.
        uploadUrl = "";
        uploadError = "";
        Object lock = new Object();
        boolean[] ok = {false};
        ApiClient ac = ApiClientFactory.get(this);
        SessionCache cb = new SessionCache(this, lock, ok, (byte) 26);
        ((HttpClient) ac).uploadFile(file, cb);
        synchronized (lock) {
            long deadline = System.currentTimeMillis() + timeoutMs;
            while (!ok[0] && uploadError.isEmpty()) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0) { uploadError = "上传超时，请检查网络"; break; }
                try { lock.wait(Math.min(wait, 500)); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); uploadError = "发布已取消"; break; }
            }
        }
        // A null result tells the caller to read uploadError for the reason.
        return ok[0] ? uploadUrl : null;
    }

    public final Notification buildNotification(String title, int percent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // The channel is created only when it does not exist yet, so repeated progress
                // updates do not recreate it.
                if (nm != null && nm.getNotificationChannel("publish_progress") == null) {
                    NotificationChannel ch = new NotificationChannel(
                            "publish_progress", "发布进度", NotificationManager.IMPORTANCE_LOW);
                    ch.setDescription("后台发布帖子时的上传进度");
                    ch.setShowBadge(false);
                    nm.createNotificationChannel(ch);
                }
            } catch (Throwable ignore) {}
        }
        NotificationCompat.Builder b = new NotificationCompat.Builder(this, "publish_progress");
        b.setSmallIcon(R.drawable.ic_upload);
        b.setContentTitle(title);
        b.setContentText("正在发布…");
        b.setOngoing(true);
        b.setOnlyAlertOnce(true);
        b.setPriority(NotificationCompat.PRIORITY_LOW);
        b.setCategory("progress");
        // Progress is clamped to 0–100: 150 shows a full bar, while any value of 0 or less shows
        // an indeterminate one.
        int p = Math.max(0, Math.min(100, percent));
        b.setProgress(100, p, percent <= 0);
        // 点击通知回到应用
        try {
            android.content.pm.PackageManager pm = getPackageManager();
            Intent launch = pm.getLaunchIntentForPackage(getPackageName());
            if (launch != null) {
                // The flag value depends on the API level, and the second flag is added only from
                // API 23.
                PendingIntent pi = PendingIntent.getActivity(this, 0, launch,
                        0x08000000 | (Build.VERSION.SDK_INT >= 23 ? 0x04000000 : 0));
                b.setContentIntent(pi);
            }
        } catch (Throwable ignore) {}
        return b.build();
    }

    public final void updateNotification(String title, int percent) {
        try {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // notify with the foreground id replaces the existing notification in place.
            if (nm != null) nm.notify(NOTIF_ID, buildNotification(title, percent));
        } catch (Throwable ignore) {}
    }

}

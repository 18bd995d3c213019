/*
 * Runs an APK download inside a foreground service. onStartCommand checks the url extra, resets
 * the shared static downloadState, goes foreground with a progress notification and starts
 * UpdateDownloadTask on a new thread. Later start intents only refresh that notification while
 * isDownloading is true. finishWithError and showInstallNotification both clear isDownloading and
 * stop the service: the first records an error, the second posts an install notification. A CANCEL
 * intent sets the static cancelled flag and stops the service, and onDestroy marks an unfinished
 * download as cancelled. State changes are published through postStateUpdate on the main thread,
 * and all static fields are shared across threads and service instances.
 */
package com.galvoto.quanzi.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ErrorLogger;
import unnamed.HttpClients;
import unnamed.StatsUploadTask;
import unnamed.UpdateDownloadTask;
import unnamed.DownloadProgress;
import unnamed.HttpCallFactory;

/**
 * APK 下载前台服务：在后台拉取更新包，并用进度通知汇报，完成后弹安装通知。
 *
 * <p>通过 Intent extras 接收 {@code url}（下载地址）、{@code version}（用于通知展示）、
 * {@code size}（兜底总大小）。
 *
 * <p>下载进度与状态通过静态 {@link #downloadState} 暴露。
 */
public class UpdateDownloadService extends Service {

    /**
     * Intent extra keys; size is a total-size hint used before the real total is known.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_VERSION = "version";
    private static final String EXTRA_SIZE = "size";

    /**
     * Action carried by the notification's cancel button and recognised in onStartCommand.
     */
    private static final String ACTION_CANCEL = "CANCEL";

    /**
     * The progress and install notifications share this ID, so the install notification replaces
     * the progress one.
     */
    private static final int NOTIF_ID = 209;
    private static final String CHANNEL_ID = "update_download";

    /**
     * Values written to downloadState.state.
     */
    private static final int STATE_IDLE = 0, STATE_DOWNLOADING = 1,
            STATE_ERROR = 3, STATE_CANCELLED = 4;

    /**
     * A single mutable progress record shared by this service, the download thread and any
     * readers.
     */
    public static final DownloadProgress downloadState;

    /**
     * Volatile so that writes from the download thread and the main thread are visible to each
     * other.
     */
    public static volatile boolean isDownloading;
    public static volatile HttpCallFactory httpClient;
    public static final CopyOnWriteArrayList listeners;
    /**
     * Set by the cancel action and cleared each time a new download starts.
     */
    public static final AtomicBoolean cancelled;
    public static final Handler mainHandler;

    static {
        // Starts idle, with non-null empty strings for error and version.
        DownloadProgress progress = new DownloadProgress();
        progress.state = STATE_IDLE;
        progress.error = "";
        progress.version = "";
        downloadState = progress;
        listeners = new CopyOnWriteArrayList();
        cancelled = new AtomicBoolean(false);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void postStateUpdate() {
        // Posts StatsUploadTask to the main looper, so the call is valid from any thread.
        mainHandler.post(new StatsUploadTask((byte) 5));
    }

    /**
     * Locale.US keeps '.' as the decimal mark; for example, 1023 gives "1023 B", 1536 gives "2 KB"
     * and 5242880 gives "5.0 MB".
     */
    public static String formatSize(long n) {
        if (n < 1024) return n + " B";
        if (n < 1024 * 1024) return String.format(java.util.Locale.US, "%.0f KB", n / 1024.0);
        return String.format(java.util.Locale.US, "%.1f MB", n / 1024.0 / 1024.0);
    }

    /**
     * Double-checked lazy init: the volatile field plus the class lock build the client at most
     * once across threads.
     */
    public static HttpCallFactory getHttpClient() {
        HttpCallFactory c = httpClient;
        if (c == null) {
            synchronized (UpdateDownloadService.class) {
                c = httpClient;
                if (c == null) {
                    // newBuilder shares the default client's connection pool and dispatcher but
                    // applies its own redirect and timeout settings.
                    okhttp3.OkHttpClient.Builder builder = HttpClients.getDefault().client.newBuilder();
                    builder.followRedirects(true);              // 自动重定向
                    builder.followSslRedirects(true);
                    builder.connectTimeout(20L, TimeUnit.SECONDS);
                    // The read timeout limits each stalled read, not the total download time.
                    builder.readTimeout(60L, TimeUnit.SECONDS);
                    builder.retryOnConnectionFailure(false);
                    httpClient = c = new HttpCallFactory(builder.build());
                }
            }
        }
        return c;
    }

    public final Notification buildProgressNotification(String versionName, int percent, long done, long total) {
        // Ensures the channel exists first, because Android 8+ drops notifications posted to an
        // unknown channel.
        createNotificationChannel();
        String title = "正在下载更新" + (versionName == null || versionName.isEmpty() ? "" : (" " + versionName));
        // A total of 0 or less shows only the downloaded size with an indeterminate bar; for
        // example, 45, 2097152, 4718592 gives "45%  ·  2.0 MB / 4.5 MB".
        String text = total > 0
                ? percent + "%  ·  " + formatSize(done) + " / " + formatSize(total)
                : "已下载 " + formatSize(done);
        NotificationCompat.Builder b = new NotificationCompat.Builder(this, CHANNEL_ID);
        b.setSmallIcon(android.R.drawable.stat_sys_download);
        b.setContentTitle(title);
        b.setContentText(text);
        b.setOngoing(true);
        // The notification is rebuilt on every update, and only the first post makes a sound or
        // alert.
        b.setOnlyAlertOnce(true);
        b.setPriority(NotificationCompat.PRIORITY_LOW);
        b.setCategory("progress");
        if (total > 0) {
            b.setProgress(100, percent, false);
        } else {
            b.setProgress(0, 0, true);
        }
        // Tapping the notification opens the app's launcher activity, or does nothing if there is
        // none.
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (open != null) {
            open.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            b.setContentIntent(PendingIntent.getActivity(this, 0, open,
                    Build.VERSION.SDK_INT >= 23 ? (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                            : PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // The cancel button targets this service with ACTION_CANCEL, and onStartCommand handles
        // it.
        Intent cancelIntent = new Intent(this, UpdateDownloadService.class).setAction(ACTION_CANCEL);
        PendingIntent cancelPi = PendingIntent.getService(this, 1, cancelIntent,
                Build.VERSION.SDK_INT >= 23 ? (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                        : PendingIntent.FLAG_UPDATE_CURRENT);
        // "取消"按钮：无附加输入
        Bundle extras = new Bundle();
        ArrayList<RemoteInput> inputs = new ArrayList<>();
        NotificationCompat.Action.Builder ab = new NotificationCompat.Action.Builder(0, "取消", cancelPi).addExtras(extras);
        for (RemoteInput in : inputs) ab.addRemoteInput(in);
        b.addAction(ab.build());
        return b.build();
    }

    /**
     * Creates the channel once, only on API 26+; after creation the system keeps its importance
     * and sound settings even if these lines change.
     */
    public final void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel ch = new NotificationChannel(CHANNEL_ID, "应用更新下载",
                        NotificationManager.IMPORTANCE_LOW);
                ch.setDescription("下载应用更新包时的进度提示");
                ch.setShowBadge(false);
                ch.enableVibration(false);
                ch.setSound(null, null);
                ch.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
                nm.createNotificationChannel(ch);
            }
        }
    }

    /**
     * When the service is torn down mid-download, for example through the cancel action's
     * stopService, the state becomes cancelled and is published; error and other states are left
     * as they are.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        isDownloading = false;
        DownloadProgress s = downloadState;
        if (s.state == STATE_DOWNLOADING) {
            s.state = STATE_CANCELLED;
            postStateUpdate();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        DownloadProgress s = downloadState;
        // Every path returns START_NOT_STICKY, so the system does not recreate the service after
        // killing it.
        if (intent == null) { stopSelf(); return START_NOT_STICKY; }

        if (ACTION_CANCEL.equals(intent.getAction())) {
            cancelled.set(true);
            // stopService destroys this service, and onDestroy then flips the state from
            // downloading to cancelled.
            try { stopService(new Intent(this, UpdateDownloadService.class)); } catch (Throwable ignore) {}
            return START_NOT_STICKY;
        }

        final String url = intent.getStringExtra(EXTRA_URL);
        final String version = intent.getStringExtra(EXTRA_VERSION);
        long sizeHint = intent.getLongExtra(EXTRA_SIZE, 0);

        if (url == null || url.isEmpty()) { stopSelf(); return START_NOT_STICKY; }

        if (!isDownloading) {
            isDownloading = true;
            cancelled.set(false);
            // sizeHint seeds total so that the first notification can show a percentage when the
            // size is known in advance.
            s.state = STATE_DOWNLOADING; s.downloaded = 0L; s.total = sizeHint;
            s.error = ""; s.version = "";
            Notification n = buildProgressNotification(version, 0, 0, sizeHint);
            try {
                if (Build.VERSION.SDK_INT >= 34) {
                    // API 34+ requires a foreground service type, which must also be declared in
                    // the manifest; if this fails the download still starts.
                    startForeground(NOTIF_ID, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                } else {
                    startForeground(NOTIF_ID, n);
                }
            } catch (Throwable t) {
            }
            // The thread gets this service, the url, the version and the size hint.
            new Thread(new UpdateDownloadTask(this, url, version, sizeHint), "apk-download").start();
        } else {
            // A repeat start launches no second thread; it re-posts the notification with current
            // progress and the new intent's version.
            Notification n = buildProgressNotification(version, s.percent(), s.downloaded, s.total);
            try {
                if (Build.VERSION.SDK_INT >= 34) {
                    startForeground(NOTIF_ID, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                } else {
                    startForeground(NOTIF_ID, n);
                }
            } catch (Throwable ignore) {}
        }
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) { return null; }

    /**
     * Records the message, publishes the error state, removes the progress notification and stops
     * the service.
     */
    public final void finishWithError(String msg) {
        isDownloading = false;
        DownloadProgress s = downloadState;
        s.state = STATE_ERROR; s.error = msg; postStateUpdate();
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(NOTIF_ID);
        try { stopForeground(true); } catch (Throwable ignore) {}
        stopSelf();
    }

    /**
     * Saves the URL found under part_url in apk_download, with the file length, into apk_update,
     * then replaces the progress notification with an auto-cancelling install notification.
     */
    public final void showInstallNotification(String versionName, File file) {
        isDownloading = false;
        String partUrl = "";
        try { partUrl = getSharedPreferences("apk_download", MODE_PRIVATE).getString("part_url", ""); } catch (Throwable t) {}
        getSharedPreferences("apk_update", MODE_PRIVATE).edit()
                .putString("downloaded_url", partUrl)
                .putLong("downloaded_size", file.length())
                .apply();
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm != null) {
            createNotificationChannel();
            Intent install = null;
            // If the file is missing or FileProvider throws, the notification is still shown but
            // has no tap action.
            if (file.exists()) {
                try {
                    // The authority must match a FileProvider declared in the manifest under the
                    // package name plus ".fileprovider".
                    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                    install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Grants the installer read access to the content URI.
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Throwable t) { ErrorLogger.log(t); install = null; }
            }
            PendingIntent contentIntent = null;
            if (install != null) {
                contentIntent = PendingIntent.getActivity(this, 2, install,
                        Build.VERSION.SDK_INT >= 23 ? (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                                : PendingIntent.FLAG_UPDATE_CURRENT);
            }
            String v = versionName == null || versionName.isEmpty() ? "" : (versionName + " ");
            NotificationCompat.Builder b = new NotificationCompat.Builder(this, CHANNEL_ID);
            b.setSmallIcon(android.R.drawable.stat_sys_download_done);
            b.setContentTitle("更新已下载完成");
            b.setContentText(v + "点击安装");
            b.setAutoCancel(true);
            b.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            if (contentIntent != null) b.setContentIntent(contentIntent);
            nm.notify(NOTIF_ID, b.build());
        }
        // false keeps the install notification showing after the service leaves the foreground.
        stopForeground(false);
        stopSelf();
    }
}

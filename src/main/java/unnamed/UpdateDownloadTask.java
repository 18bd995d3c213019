/*
 * Downloads an update APK on a worker thread into a .part file in the app's apk directory. When
 * the .part file belongs to the same URL, the download resumes with an HTTP Range request.
 * Progress is written into the static DownloadProgress shared with UpdateDownloadService, which is
 * told to post updates, and a progress notification is refreshed at a throttled rate. After a size
 * check the .part file is renamed to the final APK. Cancellation and errors are reported back
 * through the service, and the .part size is recorded so a later run can resume.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.galvoto.quanzi.util.UpdateDownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class UpdateDownloadTask implements Runnable {
    public final UpdateDownloadService service;

    public final String partUrl;

    public final String version;

    public final long expectedSize;

    public UpdateDownloadTask(UpdateDownloadService service, String partUrl, String version, long expectedSize) {
        this.service = service;
        this.partUrl = partUrl;
        this.version = version;
        this.expectedSize = expectedSize;
    }

    @Override
    public final void run() {
        UpdateDownloadService self = service;
        final String targetUrl = partUrl;
        final String targetVersion = version;
        final long apiFileSize = expectedSize;
        DownloadProgress state = UpdateDownloadService.downloadState;

        File dir = self.getExternalFilesDir("apk");
        // Falls back to the cache directory when external files storage is unavailable and
        // getExternalFilesDir returns null.
        if (dir == null) dir = new File(self.getCacheDir(), "apk");
        if (!dir.exists() && !dir.mkdirs()) {
            self.finishWithError("无法创建下载目录，请检查存储空间");
            return;
        }
        final File part = new File(dir, "app-update.apk.part");
        final File apk = new File(dir, "app-update.apk");
        try {
            // 同一 URL 且已有 .part 文件时，从其末尾续传
            SharedPreferences sp = self.getSharedPreferences("apk_download", Context.MODE_PRIVATE);
            long sp_size = 0;
            // Resuming needs both a non-empty .part file and a stored URL equal to the current
            // one. Otherwise any leftover .part file is deleted so the download starts from byte
            // zero.
            if (part.exists() && part.length() > 0
                    && targetUrl.equals(sp.getString("part_url", ""))) {
                sp_size = part.length();
            } else if(part.exists()){
                part.delete(); // 不一致的 .part 文件直接删掉重头来过
            }

            // 记录下来，供下次续传时校验
            sp.edit().putString("part_url", targetUrl).apply();

            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            builder.url(targetUrl);
            builder.addHeader("Accept",
                    "application/vnd.android.package-archive,*/*");
            if (sp_size > 0) {
                String fmt = "bytes=" + sp_size + "-";
                builder.addHeader("Range", fmt);
            } // 否则从头开始
            okhttp3.Call call = UpdateDownloadService.getHttpClient().client.newCall(builder.build());
            try (okhttp3.Response response = call.execute()) {

                int code = response.code();
                // Any other status throws. The outer catch then records the .part size and reports
                // the message through finishWithError.
                if (code != 200 && code != 206) {
                    throw new Exception("下载失败（HTTP " + code + "）");
                }
                // 仅在客户端请求续传（带了Range）且服务端真给了206时才续传；
                // 服务端不支持Range会回200全量，此时从头写
                final boolean resume = (code == 206 && sp_size > 0);

                // ---- 确定最终总大小 ----
                long total = response.body() == null ? -1 : response.body().contentLength();
                // Example: with 3,000,000 bytes already on disk and a 206 response of length
                // 7,000,000, the total is 10,000,000. If the length is unknown (-1), the size
                // given by the caller is used. If that is also non-positive, the total is 0.
                if (total >= 0) total = resume ? sp_size + total : total;
                else total = apiFileSize;
                if (total <= 0) total = 0;

                // ---- 进度基准 ----
                state.total = total;
                state.downloaded = resume ? sp_size : 0;

                // ---- 把响应体追加写入 ----
                InputStream is = response.body() == null ? null : response.body().byteStream();
                if (is == null) throw new Exception("下载失败（响应体为空）");
                // The append flag follows resume. If Range was sent but the server answered 200,
                // the file is truncated and rewritten from the start, matching downloaded being
                // reset to 0.
                FileOutputStream out = new FileOutputStream(part, resume);
                try {
                    byte[] buf = new byte[32 * 1024];
                    // The local counter starts at the resumed offset, so the progress percentage
                    // continues from where the .part file ended.
                    long downloaded = state.downloaded;
                    int n;
                    long lastBroadcast = 0;
                    long lastNotify = 0;
                    while ((n = is.read(buf)) != -1) {
                        // The cancel flag is checked once per read of up to 32 KiB. Returning here
                        // still closes both streams in the finally block and the response through
                        // try-with-resources.
                        if (UpdateDownloadService.cancelled.get()) {
                            // 用户取消：先 flush 并记下 .part 大小，供下次续传
                            out.flush();
                            sp.edit().putLong("part_size", part.length()).apply();
                            state.state = 4;
                            UpdateDownloadService.postStateUpdate();
                            self.stopSelf();
                            return;
                        }
                        out.write(buf, 0, n);
                        downloaded += n;
                        state.downloaded = downloaded;
                        // 进度广播节流到 ~100ms
                        long now = System.currentTimeMillis();
                        // lastBroadcast and lastNotify start at 0, so the first chunk always
                        // triggers both a state update and a notification.
                        if (now - lastBroadcast >= 100) {
                            UpdateDownloadService.postStateUpdate();
                            lastBroadcast = now;
                        }
                        // 通知节流到 ~500ms
                        if (now - lastNotify >= 500) {
                            int percent = state.percent();
                            NotificationManager nm = (NotificationManager)
                                    self.getSystemService(Context.NOTIFICATION_SERVICE);
                            if (nm != null) try {
                                // The same notification id is reused, so each call replaces the
                                // previous progress notification instead of adding a new one.
                                nm.notify(209, self.buildProgressNotification(targetVersion, percent, downloaded, total));
                            } catch (Throwable ignore) { /* ignore */ }
                            lastNotify = now;
                        }
                    }
                    out.flush();
                    // sync 确保数据已落盘后再重命名为最终 APK
                    out.getFD().sync();
                } finally {
                    try {
                        out.close();
                    } catch (Throwable ignore) { }
                    try {
                        is.close();
                    } catch (Throwable ignore) { }
                }

                // 写完后与预期大小比对，避免把不完整的文件置为安装包
                if (total <= 0) total = apiFileSize;
                if (total > 0 && part.length() != total) {
                    throw new Exception("下载不完整，请重试");
                }

                // ---- 下载完成：把 .part 置为正式安装包 ----
                if (apk.exists()) apk.delete();
                if (!part.renameTo(apk)) {
                    throw new Exception("无法保存安装包，请检查存储空间");
                }
                // On success only part_size is cleared. part_url stays stored.
                sp.edit().remove("part_size").apply();

                state.state = 2;
                state.path = apk.getAbsolutePath();
                UpdateDownloadService.postStateUpdate();
                self.showInstallNotification(targetVersion, apk);
            }
        } catch (Throwable t) {
            // Failures raised after the user cancelled, for example a read broken by the
            // cancellation, are reported as a cancel rather than as an error.
            if (UpdateDownloadService.cancelled.get()) {
                state.state = 4;
                UpdateDownloadService.postStateUpdate();
                self.stopSelf();
            } else {
                // 记下 .part 大小，供下次续传
                try {
                    SharedPreferences sp = self.getSharedPreferences("apk_download", Context.MODE_PRIVATE);
                    sp.edit().putLong("part_size", part.length()).apply();
                } catch (Throwable ignore) { }
                self.finishWithError(t.getMessage() == null ? "下载失败" : t.getMessage());
            }
        }
    }
}

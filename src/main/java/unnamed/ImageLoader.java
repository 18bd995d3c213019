/*
 * Loads images into ImageViews and caches them in memory and on disk. loadInto normalizes the URL
 * and picks a target size capped at 1280 px per side. It builds a memory key from URL, size and
 * shape, and tags the view with that key. On a memory hit it shows the bitmap at once; on a miss
 * it shows the placeholder and queues a BitmapLoadTask on the shared six-thread pool. loadBytes
 * tries the disk file named by the URL's MD5, reads local and content sources directly, and lets
 * only the first concurrent caller download an http(s) URL while later callers wait on a latch.
 * cropToShape turns a bitmap into a circle, rounded or square image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvoto.quanzi.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * 轻量图片加载器：
 * - 内存缓存：key = url + 目标尺寸 + 圆角 / 圆形参数
 * - 磁盘缓存：按 URL 的 MD5 命名，存放在 {@code context.getCacheDir()/img}
 * - 同一 URL 并发请求只下载一次，其余调用方等待第一个的结果
 * - 缓存未命中时交给专用线程池加载
 */
public abstract class ImageLoader {

    /** 图片专用线程池：6 线程，等待队列不设上限。 */
    public static final ThreadPoolExecutor DOWNLOAD_EXECUTOR = new ThreadPoolExecutor(
            6, 6,
            /* keepAlive */ 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new WorkerThreadFactory((byte) 0),
            new ThreadPoolExecutor.DiscardPolicy()
    );

    /** 主线程 Handler。 */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** 内存缓存：容量为最大堆的 1/8，按 KB 计。 */
    public static final BitmapLruCache MEMORY_CACHE = new BitmapLruCache((int) ((Runtime.getRuntime().maxMemory() / 1024L) / 8));

    /* ==================== 请求串行化（同 url 并发只跑一次网络） ==================== */

    /**
     * 正在下载的 url → 等待该下载结果的调用方。
     * 第一个调用方负责下载，之后到达的调用方登记后等待其结果。
     */
    public static final HashMap<String, List<LatchedBuffers>> IN_FLIGHT = new HashMap<>();

    /** 等待同 url 下载超时、转而自行下载的次数 */
    public static final AtomicLong retryCount = new AtomicLong();

    /** View tag 键：记录当前请求的缓存 key */
    private static final int TAG_URL = R.id.tag_image_url;

    /* ==================== 磁盘缓存 ==================== */

    /** 磁盘缓存文件（目录不存在时创建），返回 null 表示无法访问 */
    public static File cacheFile(Context ctx, String url) {
        // Each URL always maps to the same file name, because md5 is deterministic; any exception,
        // such as a failure while getting the cache directory, yields null instead of propagating.
        try {
            File dir = new File(ctx.getCacheDir(), "img");
            // If the directory is missing and cannot be created, the method returns null.
            // loadBytes then skips the disk lookup and writeFile writes nothing, since both check
            // for a null file.
            if (!dir.exists() && !dir.mkdirs()) return null;
            return new File(dir, md5(url));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 带单次重试的下载：首次失败立即重试一次，成功后写入磁盘缓存。
     */
    public static byte[] downloadWithRetry(String url, File cacheFile) {
        // There are at most two attempts, with no delay between them. Only non-null data reaches
        // writeFile, so a failed download leaves no cache file behind.
        byte[] data = downloadBytes(url);
        if (data != null) {
            writeFile(cacheFile, data);
            return data;
        }
        // This second attempt runs only when the first returned null, and downloadBytes returns
        // null for every failure kind: bad status, non-image body or exception.
        data = downloadBytes(url);
        if (data != null) {
            writeFile(cacheFile, data);
            return data;
        }
        return null;
    }

    /**
     * 实际 HTTP 下载一张图：
     * <ul>
     *   <li>地址能解析时走 OkHttp 客户端，否则用 HttpURLConnection</li>
     *   <li>只接受 2xx 响应，且字节头须命中常见图片格式（JPEG/PNG/GIF/WebP/BMP），
     *       否则返回 null，不写磁盘</li>
     *   <li>403 / 503 以外的失败状态码和非图片内容会上报</li>
     * </ul>
     */
    public static byte[] downloadBytes(String url) {
        // HttpUrl.get throws IllegalArgumentException for strings it cannot parse as an http or
        // https URL. u1 staying null is what sends the request to the HttpURLConnection path
        // below.
        HttpUrl u1 = null;
        try {
            u1 = HttpUrl.get(url);
        } catch (IllegalArgumentException ignored) {
            // 地址无法解析：改走 HttpURLConnection
        }
        if (u1 != null) {
            try {
                final ConnectionHolder req;
                {
                    Headers.Builder hb = new Headers.Builder();
                    hb.add("Accept", "image/*");

                    Headers _mh = hb.build();
                    req = new ConnectionHolder(new Request.Builder().url(u1).headers(_mh).get().build());
                }
                final HttpCallFactory client = HttpClients.defaultClient();
                // The try-with-resources closes the response on every return inside it, including
                // the non-2xx and non-image exits.
                try (final HttpResponse resp = new HttpCall2(client, req, false).execute()) {
                    final int code = resp.code;
                    if (code >= 200 && code < 300) {
                        final ResponseBody body = resp.body;
                        if (body != null) {
                            byte[] bytes = body.bytes();
                            // A null or zero-length 2xx body falls through to return null without
                            // being reported, unlike a body that fails the image check.
                            if (bytes.length > 0) {
                                if (isImage(bytes)) {
                                    return bytes;
                                }
                                // 2xx 但内容不是图片（如错误页）：上报后返回 null
                                ErrorLogger.log(new IllegalStateException(
                                        "图片内容不是图片 type=" + body.contentType() + " · " + tailOf(url)));
                                return null;
                            }
                        }
                        return null;
                    }
                    // 403 and 503 still make the method return null; they are only left out of the
                    // error log.
                    if (code != 403 && code != 503) {
                        ErrorLogger.log(new IllegalStateException("图片加载失败 HTTP " + code + " · " + tailOf(url)));
                    }
                    return null;
                }
            } catch (Throwable e) {
                // Any throwable from building or running the call is logged, and the method
                // returns null without trying the HttpURLConnection path.
                ErrorLogger.log(e);
            }
            return null;
        }

        HttpURLConnection c = null;
        InputStream is = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            // The connection waits up to 12 seconds to connect and 25 seconds between reads; a
            // timeout lands in the catch below and returns null.
            c.setConnectTimeout(12_000);
            c.setReadTimeout(25_000);
            c.setRequestProperty("Accept", "image/*");
            // 使用普通移动浏览器的 UA
            c.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 "
                            + "(KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
            c.setInstanceFollowRedirects(true);
            c.setRequestProperty("Connection", "keep-alive");
            final int code = c.getResponseCode();
            if (code < 200 || code >= 300) {
                if (code != 403 && code != 503) {
                    ErrorLogger.log(new IllegalStateException("图片加载失败 HTTP " + code + " · " + tailOf(url)));
                }
                // 读完并关闭错误流
                final InputStream err = code >= 400 ? c.getErrorStream() : null;
                // For 1xx and 3xx codes err is null, because getErrorStream is only asked for
                // codes of 400 and up. The connection is then disconnected and null returned at
                // once.
                if (err == null) { c.disconnect(); return null; }
                // The error body is read to its end and discarded before closing, so its content
                // never reaches the caller.
                try { final byte[] buf = new byte[4096]; while (err.read(buf) > 0) {} } catch (Throwable ignored) {} finally { try { err.close(); } catch (Throwable ignored) {} }
                return null;
            }
            final String ct = c.getContentType();
            is = c.getInputStream();
            // readAll stops after 24 MB, so a larger body arrives shortened; isImage only inspects
            // the first 12 bytes and can still accept it.
            final byte[] bytes = readAll(is);
            if (bytes == null || bytes.length == 0) return null;
            if (!isImage(bytes)) {
                ErrorLogger.log(new IllegalStateException("图片内容不是图片 type=" + ct + " · " + tailOf(url)));
                return null;
            }
            return bytes;
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        } finally {
            if (is != null) try { is.close(); } catch (Throwable ignored2) {}
        }
    }

    /**
     * 字节级图片格式校验（magic 前缀），至少需要 12 字节：
     * <ul>
     *   <li>JPEG: {@code FF D8 FF}</li>
     *   <li>PNG:  {@code 89 50 4E 47}（ASCII {@code \x89PNG}）</li>
     *   <li>GIF:  {@code GIF8}（GIF87a / GIF89a）</li>
     *   <li>WebP: {@code RIFF}（前 4 byte）+ bytes[8..12] == {@code WEBP}</li>
     *   <li>BMP:  {@code BM}</li>
     * </ul>
     * <p>未命中任一 magic → 返回 false，由 {@link #downloadBytes} 拒绝落盘。
     */
    public static boolean isImage(byte[] b) {
        // The 12-byte minimum covers the WebP test, which reads indexes 8 to 11. The & 0xff is
        // needed because Java bytes are signed: 0xFF is stored as -1 and would never equal 0xff,
        // while values below 0x80, such as 0x50, compare directly.
        if (b.length < 12) return false;
        // JPEG: FF D8 FF
        if ((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff) return true;
        // PNG: 89 50 4E 47（ASCII \x89PNG）
        if ((b[0] & 0xff) == 0x89 && b[1] == 0x50 && b[2] == 0x4e && b[3] == 0x47) return true;
        // GIF87a / GIF89a
        if (b[0] == 0x47 && b[1] == 0x49 && b[2] == 0x46 && b[3] == 0x38) return true;
        // WebP: RIFF + bytes[8..12] == WEBP
        if (b[0] == 0x52 && b[1] == 0x49 && b[2] == 0x46 && b[3] == 0x46
                && b[8] == 0x57 && b[9] == 0x45 && b[10] == 0x42 && b[11] == 0x50) return true;
        // BMP: BM
        if (b[0] == 0x42 && b[1] == 0x4d) return true;
        // Only a match on one of these leading signatures counts; the declared content type plays
        // no part in the decision.
        return false;
    }

    /**
     * 按目标尺寸居中缩放裁切，并画成圆形、圆角或直角。
     * 圆形时取宽高中较小的一边作正方形边长。
     */
    public static Bitmap cropToShape(Bitmap source, int width, int height, int radius, boolean circle) {
        // For a circle the side is the smaller requested side, e.g. 300x200 becomes 200x200.
        // Math.max(1, …) keeps zero or negative sizes from reaching createBitmap, which needs
        // positive dimensions.
        int outW = Math.max(1, circle ? Math.min(width, height) : width);
        int outH = Math.max(1, circle ? outW : height);
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats edge pixels, but the scaling below always covers the whole output, so the
        // edges never show.
        Shader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        float w = outW;
        float h = outH;
        // The larger ratio makes the scaled source cover the output completely, and the translate
        // centres it. Example: a 400x200 source into 100x100 gives ratios 0.25 and 0.5, so scale
        // 0.5 and a 200x100 image. It is shifted by (100-200)/2 = -50 on x and 0 on y, keeping the
        // middle strip.
        float scale = Math.max(w / source.getWidth(), h / source.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - source.getWidth() * scale) / 2.0F, (h - source.getHeight() * scale) / 2.0F);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        if (circle) {
            // A circle output is square, so w equals h and this circle touches all four edges.
            float r = w / 2.0F;
            canvas.drawCircle(r, h / 2.0F, r, paint);
            return out;
        }
        if (radius > 0) {
            // radius goes to drawRoundRect unchanged, as a pixel value in both directions.
            canvas.drawRoundRect(new RectF(0.0F, 0.0F, w, h), radius, radius, paint);
            return out;
        }
        canvas.drawRect(0.0F, 0.0F, w, h, paint);
        return out;
    }

    /** 日志里只保留 URL 末尾 80 个字符 */
    public static String tailOf(String url) {
        // Example: a 100-character URL becomes "…" plus its last 80 characters, 81 characters in
        // all.
        return url.length() <= 80 ? url : "…" + url.substring(url.length() - 80);
    }

    /** 写盘（失败静默，磁盘缓存是尽力而为） */
    public static void writeFile(File f, byte[] data) {
        // A null file, such as when cacheFile could not make its directory, and null or empty data
        // are skipped silently.
        if (f == null || data == null || data.length == 0) return;
        File tmp = null;
        try {
            // The temp file is created in the target's own directory, and the cache file name only
            // appears through renameTo after all bytes are written. A reader that finds the file
            // therefore gets complete content.
            tmp = File.createTempFile("tmp_" + f.getName(), ".tmp", f.getParentFile());
            try (OutputStream os = new FileOutputStream(tmp)) {
                os.write(data);
            }
            // If the rename fails, the temp file is removed and the cache entry is simply not
            // written.
            if (!tmp.renameTo(f)) tmp.delete();
        } catch (Exception ignored) {
            if (tmp != null) tmp.delete();
        }
    }

    /* ==================== 公共 API ==================== */

    /**
     * 默认加载：直角，默认占位图。
     *
     * @param view    目标 ImageView
     * @param rawUrl  图片 URL，空值视为无图
     */
    public static void display(ImageView view, String rawUrl) {
        // Same as displayRounded with radius 0: no rounding, no circle, and the default
        // placeholder.
        loadInto(view, rawUrl, 0, false, R.drawable.bg_img_ph);
    }

    /**
     * @param radiusDp 圆角半径（0 = 不圆角）
     * @param circle   true = 圆形裁切（忽略 radiusDp）
     * @param placeholderResId 加载过程中的占位图；为 0 表示不设占位
     */
    public static void loadInto(ImageView view, String rawUrl,
                                int radiusDp, boolean circle,
                                int placeholderResId) {
        if (view == null) return;
        // The application context is kept so neither the cache work nor the queued task holds on
        // to the view's activity context.
        final Context ctx = view.getContext().getApplicationContext();

        final String url = ViewUtils2.normalizeUrl(rawUrl);
        if (url.isEmpty()) {
            // 无图：清掉 tag 并显示占位图
            view.setTag(TAG_URL, null);
            if (placeholderResId != 0) view.setImageResource(placeholderResId);
            return;
        }

        // 目标尺寸：优先取 View 的实际尺寸，其次取 LayoutParams 的像素值，
        // 都拿不到时按 320dp × 200dp 估算（圆形取正方形）
        final int targetW;
        final int targetH;
        {
            int w = view.getWidth();
            int h = view.getHeight();
            // Width and height are only replaced together: one missing side discards both measured
            // values.
            if (w <= 0 || h <= 0) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Only positive LayoutParams sizes count, so MATCH_PARENT (-1) and WRAP_CONTENT
                // (-2) fall through to the density estimate.
                int lpW = lp != null ? lp.width : 0;
                int lpH = lp != null ? lp.height : 0;
                if (lpW > 0 && lpH > 0) {
                    w = lpW; h = lpH;
                }
            }
            if (w <= 0 || h <= 0) {
                // Example: density 2.75 gives side 880, so 880x550 px, or 880x880 for a circle.
                // Density 3 is assumed when there is no context.
                float d = ctx != null ? ctx.getResources().getDisplayMetrics().density : 3f;
                int side = Math.round(320 * d);
                w = side; h = circle ? side : Math.round(200 * d);
            }
            // 单边上限 1280px
            targetW = Math.min(w, 1280);
            targetH = Math.min(h, 1280);
        }

        final String memKey = url + "|" + targetW + "x" + targetH
                + (circle ? "|c" : "|r" + radiusDp);
        // The tag is replaced on every call with a non-empty URL, so after repeated calls on a
        // view it holds the most recent request's key.
        view.setTag(TAG_URL, memKey);

        // Only the exact key matches; the same URL at another size or shape is a miss and is
        // loaded again.
        Bitmap cached = (Bitmap) MEMORY_CACHE.get(memKey);
        if (cached != null) {
            // 命中内存缓存直接显示
            view.setAlpha(1f);
            view.setImageBitmap(cached);
            return;
        }

        // 未命中时先显示占位图
        if (placeholderResId != 0) {
            view.setAlpha(1f);
            view.setImageResource(placeholderResId);
        }

        BitmapLoadTask task = new BitmapLoadTask(ctx, url, targetW, targetH, radiusDp, circle, memKey, view);
        // Once 6 tasks are running, further submissions wait in the pool's queue.
        DOWNLOAD_EXECUTOR.execute(new FontLoaderTask(task, (byte) 8));
    }

    /** 便捷：直角裁切 + 指定圆角半径 */
    public static void displayRounded(ImageView view, String rawUrl, int radiusDp) {
        loadInto(view, rawUrl, radiusDp, false, R.drawable.bg_img_ph);
    }

    /**
     * 取图片字节：先查磁盘缓存；本地 / content / file 源直接读取；
     * 网络源同一 url 并发时只下载一次，其余调用方最多等待 30 秒。
     */
    public static byte[] loadBytes(int targetSize, Context context, String url) {
        Context appContext = context == null ? null : context.getApplicationContext();
        // 拼出缩略图地址，但结果未被使用
        if (targetSize > 0 && targetSize <= 600 && (url.startsWith("http://") || url.startsWith("https://"))
                && !url.contains("_thumb.")) {
            if (url.indexOf("?key=") > 0) {
                String[] exts = {".jpg", ".jpeg", ".png", ".webp"};
                for (int k = 0; k < 4; k++) {
                    String ext = exts[k];
                    String encodedExt = ext.replace(".", "%2E");
                    if (url.toLowerCase().endsWith(ext)) {
                        new StringBuilder(url.substring(0, url.length() - ext.length())).append("_thumb").append(ext);
                        break;
                    }
                    if (url.toLowerCase().endsWith(encodedExt.toLowerCase())) {
                        new StringBuilder(url.substring(0, url.length() - encodedExt.length())).append("_thumb").append(ext);
                        break;
                    }
                }
            } else {
                int dot = url.lastIndexOf('.');
                if (dot > url.lastIndexOf('/')) {
                    String ext = url.substring(dot).toLowerCase();
                    if (".jpg".equals(ext) || ".jpeg".equals(ext) || ".png".equals(ext) || ".webp".equals(ext)) {
                        new StringBuilder(url.substring(0, dot)).append("_thumb").append(url.substring(dot));
                    }
                }
            }
        }

        // file stays null when the context is null or the cache directory is unusable. Every later
        // use, including writeFile, tolerates that.
        File file = appContext == null ? null : cacheFile(appContext, url);
        // Zero-length cache files are ignored; a read failure also falls through to fetching from
        // the source.
        if (file != null && file.exists() && file.length() > 0L) {
            byte[] cachedBytes;
            try (InputStream in = new FileInputStream(file)) {
                cachedBytes = readAll(in);
            } catch (Exception e) {
                cachedBytes = null;
            }
            if (cachedBytes != null) {
                return cachedBytes;
            }
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            InputStream stream;
            try {
                if (!url.startsWith("content://")) {
                    String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
                    stream = new FileInputStream(path);
                } else if (appContext != null) {
                    stream = appContext.getContentResolver().openInputStream(Uri.parse(url));
                } else {
                    stream = null;
                }
            } catch (Exception e) {
                stream = null;
            }
            if (stream != null) {
                try (InputStream in = stream) {
                    byte[] data = readAll(in);
                    // Local reads are also copied into the disk cache, so the next call for this
                    // URL is served from that file.
                    writeFile(file, data);
                    return data;
                } catch (Exception ignored) {
                }
            }
            return null;
        }

        // A one-element array lets the downloading thread hand its result to this waiter through
        // LatchedBuffers.
        byte[][] slot = new byte[1][];
        List<LatchedBuffers> waiters;
        CountDownLatch latch;
        // Lookup and registration share one lock, so only one caller per URL finds no entry and
        // becomes the downloader. It puts an empty list as the in-progress marker.
        synchronized (IN_FLIGHT) {
            waiters = IN_FLIGHT.get(url);
            if (waiters == null) {
                IN_FLIGHT.put(url, new ArrayList<>(2));
                latch = null;
            } else {
                latch = new CountDownLatch(1);
                waiters.add(new LatchedBuffers(slot, latch));
            }
        }
        if (waiters == null) {
            // 本线程负责下载；结束后（含异常）把结果分发给等待者
            byte[] data = null;
            // Runs in finally so waiters are released even if the download throws; data then stays
            // null and they receive null.
            try {
                data = downloadWithRetry(url, file);
                return data;
            } finally {
                List<LatchedBuffers> pending;
                synchronized (IN_FLIGHT) {
                    // Removing the entry under the lock means a caller arriving afterwards starts
                    // a fresh download instead of waiting on a latch nobody will count down.
                    pending = IN_FLIGHT.remove(url);
                }
                if (pending != null) {
                    for (LatchedBuffers waiter : new ArrayList<>(pending)) {
                        try {
                            // The slot is filled before countDown. CountDownLatch makes that write
                            // visible to the waiter once await returns true.
                            waiter.chunks[0] = data;
                            waiter.latch.countDown();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }

        boolean done;
        try {
            // A waiter blocks at most 30 seconds for the first caller's download.
            done = latch.await(30L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the wait counts as not done, so the thread goes
            // on to download by itself.
            Thread.currentThread().interrupt();
            done = false;
        }
        // done with a null slot means the first caller's download failed. That case returns null
        // below without another attempt.
        if (done && slot[0] != null) {
            return slot[0];
        }
        if (!done) {
            // 等待超时：自行下载
            retryCount.incrementAndGet();
            // The first downloader may still be running, so the same URL can be fetched twice;
            // retryCount counts how often this happens.
            return downloadWithRetry(url, file);
        }
        return null;
    }

    /* ==================== 内部工具 ==================== */

    /**
     * 读完整个 InputStream 到 byte[]。
     * <p>最多读取 24MB，超出部分截断（不抛异常）。
     */
    public static byte[] readAll(InputStream is) throws IOException {
        // The cap is 25,165,824 bytes. The read that pushes total past it is dropped whole, so the
        // result never exceeds the cap.
        final int max = 24 * 1024 * 1024;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(16 * 1024);
        byte[] buf = new byte[8192];
        int total = 0;
        int n;
        // A read returning 0 ends the loop just like end of stream (-1).
        while ((n = is.read(buf)) > 0) {
            total += n;
            if (total > max) break;
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** URL 的 MD5 十六进制串，用作缓存文件名；失败时退回 hashCode */
    public static String md5(String url) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            byte[] d = m.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(d.length * 2);
            // %02x prints a negative byte as its unsigned value, e.g. -1 as "ff", so the 16-byte
            // digest always gives a 32-character name.
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // The fallback is a decimal hash that can carry a leading minus sign, and different
            // URLs may share it.
            return String.valueOf(url.hashCode());
        }
    }
}

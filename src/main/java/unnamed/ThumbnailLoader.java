/*
 * Loads a video thumbnail into an ImageView by trying a player URL first, then an in-memory bitmap
 * cache, then a JPEG under the app cache's vthumb folder, and finally handing a MediaTask to a
 * single background thread. Cache keys and file names both start from the MD5 hex of the cleaned
 * thumbnail URL. The view's R.id.tag_image_url tag holds the key it last requested.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.galvoto.quanzi.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThumbnailLoader {
    // 有界队列满了丢弃新提交的请求，保留已在排队/执行的任务。
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(
            1, 1, 30, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(8),
            new WorkerThreadFactory((byte) 2),
            new ThreadPoolExecutor.DiscardPolicy());
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public static final LruMap MEMORY_CACHE = new LruMap(16, 0.75f, true, (byte) 5);

    public static void loadThumbnail(ImageView imageView, String playerUrl, String thumbUrl, int fallbackResId) {
        if (imageView == null) return;

        // A non-empty player URL bypasses all thumbnail caching and goes straight to ImageLoader.
        String cleanPlayer = ViewUtils2.clean(playerUrl);
        if (!cleanPlayer.isEmpty()) {
            ImageLoader.loadInto(imageView, cleanPlayer, fallbackResId, false, 0);
            return;
        }

        String cleanThumb = ViewUtils2.clean(thumbUrl);
        if (cleanThumb.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        // The fallback resource id is part of the key, so the same URL with two different
        // fallbacks gets two cache entries.
        String key = md5(cleanThumb) + "|" + fallbackResId;
        imageView.setTag(R.id.tag_image_url, key);

        Bitmap cached;
        // Every read and write of MEMORY_CACHE here locks the map itself, so other code sharing it
        // must lock the same object.
        synchronized (MEMORY_CACHE) {
            cached = (Bitmap) MEMORY_CACHE.get(key);
        }

        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }

        final Context context = imageView.getContext().getApplicationContext();
        File cacheFile = getThumbnailFile(context, cleanThumb);
        if (cacheFile != null && cacheFile.exists()) {
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 decodes at two bytes per pixel instead of four, at the cost of
                // transparency.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
            } catch (Throwable ignored) {
            }
            if (bitmap != null) {
                synchronized (MEMORY_CACHE) {
                    MEMORY_CACHE.put(key, bitmap);
                }
                imageView.setImageBitmap(bitmap);
                return;
            }
            // 缓存文件无法解码，删除后重新生成
            cacheFile.delete();
        }

        // Clears any previous image so a recycled view does not show a stale thumbnail while the
        // task runs.
        imageView.setImageDrawable(null);
        EXECUTOR.execute(new MediaTask(context, cleanThumb, key, imageView));
    }

    public static File getThumbnailFile(Context context, String url) {
        try {
            File dir = new File(context.getCacheDir(), "vthumb");
            // Cleans the URL again, so a raw URL yields the same name as the cache key's hash; the
            // directory is not created here, and null is returned only if building the path
            // throws.
            File file = new File(dir, md5(ViewUtils2.clean(url)) + ".jpg");
            return file;
        } catch (Throwable t) {
            return null;
        }
    }

    // MD5 不可用时退化 hashCode（冲突概率高，仅兜底），正常情况走 MD5 摘要十六进制。
    public static String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and single digits
                // get a leading zero, so each byte yields two characters and an MD5 digest 32;
                // byte 0x0a becomes 0a and byte -1 becomes ff.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) sb.append('0');
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(input.hashCode());
        }
    }
}

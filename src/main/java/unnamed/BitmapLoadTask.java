/*
 * Loads an image for an ImageView in a single run: ImageLoader.loadBytes supplies the bytes, a
 * bounds-only decode checks them, a power-of-two sample size shrinks the decode toward reqWidth x
 * reqHeight, and ImageLoader.cropToShape can then shape the result. A bitmap that comes out is put
 * in ImageLoader.MEMORY_CACHE under memoryKey and handed to an ImageLoadTask posted on
 * ImageLoader.MAIN_HANDLER. Bytes that fail to decode cause the cached file for cacheKey to be
 * deleted. Any exception or OutOfMemoryError ends the run with nothing delivered.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public final class BitmapLoadTask implements Runnable {

    public final int reqHeight;

    public final boolean isRounded;

    public final String memoryKey;

    public final ImageView target;

    public final Context context;

    public final String cacheKey;

    public final int reqWidth;

    /** Corner radius in dp, used when the image is not fully rounded. */
    public final byte cornerRadius;

    public BitmapLoadTask(final Context context, final String cacheKey, final int reqWidth, final int reqHeight, final int cornerRadius, final boolean isRounded, final String memoryKey, final ImageView target) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        // Narrowed to a byte, so only -128 to 127 keep their value; 200, for instance, is stored
        // as -56 and then counts as no radius.
        this.cornerRadius = (byte) cornerRadius;
        this.isRounded = isRounded;
        this.memoryKey = memoryKey;
        this.target = target;
    }

    @Override
    public final void run() {
        final Context context = this.context;
        String key = cacheKey;
        int width = reqWidth;
        Bitmap bitmap = null;
        try {
            byte[] loadBytes = ImageLoader.loadBytes(width, context, key);
            // Null or empty bytes skip decoding entirely, so nothing is cached or posted.
            if (loadBytes != null && loadBytes.length != 0) {
                final BitmapFactory.Options bounds = new BitmapFactory.Options();
                // Reads only the dimensions and allocates no pixels, so the sample size can be
                // chosen before the real decode.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(loadBytes, 0, loadBytes.length, bounds);
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                    // The cached data is not a decodable image: drop it
                    deleteCachedFile(context, key);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    final int outWidth = bounds.outWidth;
                    final int outHeight = bounds.outHeight;
                    int height = reqHeight;
                    // Example: a 1000x800 image requested at 200x150 passes at 2 (500x400) and at
                    // 4 (250x200) but not at 8 (125 is under 200), so it decodes at 4. A request
                    // with a zero or negative side keeps 1 and decodes at full size.
                    int sampleSize = 1;
                    if (width > 0 && height > 0) {
                        // Halve the size while both sides still cover the request, at most 16x
                        while (true) {
                            int next = sampleSize * 2;
                            if (outWidth / next < width || outHeight / next < height) {
                                break;
                            }
                            sampleSize = next;
                            if (next >= 16) {
                                break;
                            }
                        }
                    }
                    options.inSampleSize = sampleSize;
                    // Two bytes per pixel and no alpha channel, half the memory of ARGB_8888.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap decoded = BitmapFactory.decodeByteArray(loadBytes, 0, loadBytes.length, options);
                    if (decoded == null) {
                        deleteCachedFile(context, key);
                    } else if (!isRounded && cornerRadius <= 0) {
                        bitmap = decoded;
                    } else {
                        // The corner radius goes from dp to pixels by display density, or by 3.0
                        // without a context, so 8 dp at density 2.0 gives 16 px; a fully rounded
                        // crop passes 0 instead.
                        bitmap = ImageLoader.cropToShape(decoded, width, height,
                                isRounded ? 0
                                : Math.round(cornerRadius * (context == null ? 3.0F : context.getResources().getDisplayMetrics().density)),
                                isRounded);
                    }
                }
            }
        } catch (final Exception | OutOfMemoryError ex) {
            // A failed load leaves the target untouched
        }
        if (bitmap != null) {
            ImageLoader.MEMORY_CACHE.put(memoryKey, bitmap);
            ImageLoader.MAIN_HANDLER.post(new ImageLoadTask(target, memoryKey, bitmap, (byte) 0));
        }
    }

    private static void deleteCachedFile(Context context, String key) {
        try {
            Context appContext = context == null ? null : context.getApplicationContext();
            if (appContext == null) {
                return;
            }
            File file = ImageLoader.cacheFile(appContext, key);
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Throwable ignored) {
        }
    }
}

/*
 * LRU cache of bitmaps whose capacity is counted in kilobytes, with each entry charged at least 1
 * KB so tiny bitmaps still count.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache {
    @Override // android.util.LruCache
    public final int sizeOf(Object obj, Object obj2) {
        return Math.max(1, ((Bitmap) obj2).getByteCount() / 1024);
    }

    public BitmapLruCache(int i) {
        super(i);
    }
}

/*
 * Captures build values once at class load and wraps a few media3 Util calls. It adds unit
 * conversions that keep two marker values, clamping, and a handler post that may run inline.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import java.util.Objects;
import java.util.zip.CRC32;

/** Small platform and media helpers (a subset of media3's Util). */
public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
    /** Platform level read by static initializers; same as SDK_INT. */
    public static final int LEVEL = SDK_INT;
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String model = Build.MODEL;
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final byte[] EMPTY_BYTE = EMPTY_BYTES;

    private Util() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static long msToUs(long timeMs) {
        // Long.MIN_VALUE and Long.MIN_VALUE + 1 pass through unchanged. Any other value is
        // multiplied with no overflow check, e.g. 1500 ms gives 1500000 us.
        return (timeMs == -9223372036854775807L || timeMs == Long.MIN_VALUE) ? timeMs : timeMs * 1000;
    }

    public static long usToMs(long timeUs) {
        // Division truncates toward zero: 1999 us gives 1 ms and -1999 us gives -1 ms.
        return (timeUs == -9223372036854775807L || timeUs == Long.MIN_VALUE) ? timeUs : timeUs / 1000;
    }

    public static int constrainValue(int value, int min, int max) {
        // If min exceeds max, min wins: value 5, min 10 and max 3 give 10.
        return Math.max(min, Math.min(value, max));
    }

    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Posts the runnable unless the handler's looper is gone; returns whether it was posted. */
    public static boolean post(Handler handler, Runnable runnable) {
        // Checked first, so a dead looper thread never runs or queues the runnable.
        if (!handler.getLooper().getThread().isAlive()) {
            return false;
        }
        // On the handler's own thread the runnable runs at once, ahead of any messages already
        // queued.
        if (handler.getLooper() == android.os.Looper.myLooper()) {
            runnable.run();
            return true;
        }
        return handler.post(runnable);
    }

    public static String trackTypeLabel(int trackType) {
        return androidx.media3.common.util.Util.getTrackTypeString(trackType);
    }

    public static int binarySearchFloor(int[] array, int value, boolean inclusive, boolean stayInBounds) {
        return androidx.media3.common.util.Util.binarySearchFloor(array, value, inclusive, stayInBounds);
    }

    public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        return androidx.media3.common.util.Util.binarySearchFloor(array, value, inclusive, stayInBounds);
    }

    /** Floor search that stays in bounds. */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive) {
        // A value below the first element then gives index 0 instead of -1.
        return binarySearchFloor(array, value, inclusive, true);
    }

    public static int binarySearchCeil(long[] array, long value, boolean inclusive) {
        // With stayInBounds false, a value above the last element gives array.length.
        return androidx.media3.common.util.Util.binarySearchCeil(array, value, inclusive, false);
    }

    /** MPEG CRC-32 (polynomial 0x04C11DB7, no reflection) over data[start, end). */
    public static int calculateCrc(int start, int end, int initialValue, byte[] data) {
        return androidx.media3.common.util.Util.crc32(data, start, end, initialValue);
    }
}

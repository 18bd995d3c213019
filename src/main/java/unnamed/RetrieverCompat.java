package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Frame grabbing that needs API 27: the retriever scales the frame itself, so the full-size
 * bitmap is never decoded.
 */
public final class RetrieverCompat {
    /** Longest side of a scaled frame, in pixels. */
    public static final int MAX_SIDE = 1080;

    private RetrieverCompat() {
    }

    /** The sync frame closest to timeUs, fitted within MAX_SIDE × MAX_SIDE. */
    public static Bitmap getScaledFrame(MediaMetadataRetriever retriever, long timeUs) {
        return retriever.getScaledFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, MAX_SIDE, MAX_SIDE);
    }
}

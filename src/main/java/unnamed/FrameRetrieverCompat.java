package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Cover frame of a video for API 27 and later: the sync frame nearest the start, scaled so its
 * longer side is at most 1280 px. Null when the size is unknown or no frame can be read.
 */
public final class FrameRetrieverCompat {
    public static final int MAX_SIDE = 1280;

    private FrameRetrieverCompat() {
    }

    public static Bitmap getFrame(MediaMetadataRetriever retriever) {
        int width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        if (width <= 0 || height <= 0) {
            return null;
        }
        int longer = Math.max(width, height);
        if (longer > MAX_SIDE) {
            width = Math.max(1, Math.round(width * (float) MAX_SIDE / longer));
            height = Math.max(1, Math.round(height * (float) MAX_SIDE / longer));
        }
        return retriever.getScaledFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height);
    }

    private static long parse(String value) {
        try {
            return Long.parseLong(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}

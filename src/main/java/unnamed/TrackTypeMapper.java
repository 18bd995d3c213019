package unnamed;

import androidx.media3.common.MimeTypes;

/** Maps a MIME type to its track type (audio, video, text ...), as media3 defines them. */
public final class TrackTypeMapper {

    private TrackTypeMapper() {
    }

    /** The track type of mimeType, e.g. 2 for "video/avc"; -1 (unknown) for null or unlisted types. */
    public static int fromMimeType(String mimeType) {
        return MimeTypes.getTrackType(mimeType);
    }
}

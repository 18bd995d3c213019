package unnamed;

import java.util.Arrays;

/** A group of tracks of the same content in different formats (media3's TrackGroup). */
public final class TrackGroup implements Bundleable {
    public static final String FIELD_TRACKS = Integer.toString(0, 36);
    public static final String FIELD_ID = Integer.toString(1, 36);
    public static final BundleParser CREATOR = new TypedJsonCodec((byte) 1);

    public final String id;
    public final int length;
    /** The track type of the formats (a media3 C.TRACK_TYPE_* value). */
    public final int type;
    public final ControlPayload[] formats;
    public int hashCode;

    public TrackGroup(String id, ControlPayload... formats) {
        Checks.checkArgument(formats.length > 0);
        this.id = id;
        this.formats = formats;
        this.length = formats.length;
        int trackType = androidx.media3.common.MimeTypes.getTrackType(formats[0].sampleMimeType);
        if (trackType == -1) {
            trackType = androidx.media3.common.MimeTypes.getTrackType(formats[0].containerMimeType);
        }
        this.type = trackType;
    }

    public TrackGroup(ControlPayload... formats) {
        this("", formats);
    }

    public ControlPayload getFormat(int index) {
        return formats[index];
    }

    /** The index of the format in this group, or -1 when it is not one of them. */
    public int indexOf(ControlPayload format) {
        for (int i = 0; i < formats.length; i++) {
            if (format == formats[i]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackGroup other = (TrackGroup) obj;
        return id.equals(other.id) && Arrays.equals(formats, other.formats);
    }

    @Override
    public int hashCode() {
        if (hashCode == 0) {
            hashCode = (527 + id.hashCode()) * 31 + Arrays.hashCode(formats);
        }
        return hashCode;
    }
}

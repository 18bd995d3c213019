package unnamed;

/**
 * One track group as offered to the player, with how well each track is supported, which tracks
 * are selected, and whether the group supports adaptive selection. The FIELD_ constants are the
 * bundle keys.
 */
public final class TracksGroup implements Bundleable {
    public static final String FIELD_TRACK_GROUP = Integer.toString(0, 36);
    public static final String FIELD_TRACK_INDICES = Integer.toString(1, 36);
    public static final String FIELD_FLAG_ARRAY = Integer.toString(3, 36);
    public static final String FIELD_FLAG = Integer.toString(4, 36);

    public final int length;
    public final TrackGroup mediaTrackGroup;
    public final boolean adaptiveSupported;
    public final int[] trackSupport;
    public final boolean[] trackSelected;

    /**
     * trackSupport and trackSelected must have one entry per track of the group, or
     * IllegalArgumentException is thrown. Adaptive selection needs at least two tracks.
     */
    public TracksGroup(TrackGroup mediaTrackGroup, boolean adaptiveSupported, int[] trackSupport, boolean[] trackSelected) {
        int length = mediaTrackGroup.length;
        if (length != trackSupport.length || length != trackSelected.length) {
            throw new IllegalArgumentException();
        }
        this.length = length;
        this.mediaTrackGroup = mediaTrackGroup;
        this.adaptiveSupported = adaptiveSupported && length > 1;
        this.trackSupport = trackSupport.clone();
        this.trackSelected = trackSelected.clone();
    }
}

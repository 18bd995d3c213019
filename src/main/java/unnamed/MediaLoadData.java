package unnamed;

/**
 * Describes data being loaded: trackType is the track type (0 default, 1 audio, 2 video, 3 text)
 * and trackFormat the format of the loaded data, null when unknown.
 */
public final class MediaLoadData {
    public final int trackType;
    public final TrackFormat trackFormat;

    public MediaLoadData(int trackType, TrackFormat trackFormat) {
        this.trackType = trackType;
        this.trackFormat = trackFormat;
    }
}

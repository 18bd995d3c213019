package unnamed;

/**
 * Describes data being loaded: b is the track type (0 default, 1 audio, 2 video, 3 text) and c
 * the format of the loaded data, null when unknown.
 */
public final class yp0 {
    public final int b;
    public final TrackFormat c;

    public yp0(int trackType, TrackFormat format) {
        this.b = trackType;
        this.c = format;
    }
}

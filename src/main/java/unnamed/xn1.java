package unnamed;

/**
 * A group of tracks offering the same content: f is the number of tracks and i their formats.
 */
public final class xn1 {
    public final int f;
    public final TrackFormat[] i;

    public xn1(TrackFormat... formats) {
        this.i = formats;
        this.f = formats.length;
    }
}

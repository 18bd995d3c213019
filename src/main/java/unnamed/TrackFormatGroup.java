package unnamed;

/**
 * A group of tracks offering the same content: length is the number of tracks and formats their
 * formats.
 */
public final class TrackFormatGroup {
    public final int length;
    public final TrackFormat[] formats;

    public TrackFormatGroup(TrackFormat... formats) {
        this.formats = formats;
        this.length = formats.length;
    }
}

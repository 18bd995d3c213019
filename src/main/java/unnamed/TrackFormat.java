package unnamed;

/**
 * A media format. width and height are the video width and height in pixels, -1 when unknown.
 * buildUpon() returns a builder holding this format's values, and the constructor builds a format
 * back from one.
 */
public final class TrackFormat {
    public final int width;
    public final int height;

    public TrackFormat(TrackFormatBuilder builder) {
        this.width = builder.width;
        this.height = builder.height;
    }

    public final TrackFormatBuilder buildUpon() {
        TrackFormatBuilder builder = new TrackFormatBuilder();
        builder.width = this.width;
        builder.height = this.height;
        return builder;
    }
}

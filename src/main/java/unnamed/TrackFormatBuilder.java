package unnamed;

/** Builds a TrackFormat: width and height are the video size in pixels, -1 when unknown. */
public final class TrackFormatBuilder {
    public int width = -1;
    public int height = -1;
}

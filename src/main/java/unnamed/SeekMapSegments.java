package unnamed;

/** The seek maps of the segments of one stream, merged by a kind-0 MergedSeekMap. */
public final class SeekMapSegments {
    public final SeekMap2[] segments;

    public SeekMapSegments(SeekMap2[] segments) {
        this.segments = segments;
    }
}

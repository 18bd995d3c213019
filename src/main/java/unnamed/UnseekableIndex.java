package unnamed;

/**
 * Seek map of a stream that cannot be sought: every seek goes to the start (time 0, byte 0).
 */
public final class UnseekableIndex implements SeekMap2 {
    public final long durationUs;
    public final Pair3 startPoints;

    public UnseekableIndex(long durationUs) {
        this.durationUs = durationUs;
        SeekPoint start = new SeekPoint(0L, 0L);
        this.startPoints = new Pair3(start, start);
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public Pair3 getSeekPoints(long timeUs) {
        return startPoints;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}

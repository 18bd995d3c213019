/*
 * Forwards every SeekMap2 query to a wrapped map; subclasses may override getSeekPoints or
 * getDurationUs, but isSeekable stays final.
 */
package unnamed;

public abstract class DelegatingSeekMap implements SeekMap2 {
    public final SeekMap2 delegate;

    public DelegatingSeekMap(SeekMap2 seekMap) {
        this.delegate = seekMap;
    }

    @Override
    public final boolean isSeekable() {
        return this.delegate.isSeekable();
    }

    @Override
    public Pair3 getSeekPoints(long j) {
        return this.delegate.getSeekPoints(j);
    }

    @Override
    public long getDurationUs() {
        return this.delegate.getDurationUs();
    }
}

/*
 * Mutable three-int holder whose build() hands itself to a new TrackInfo.
 */
package unnamed;

public final class IntRange {
    public int lowerBound;
    public int current;
    public int upperBound;

    public IntRange(int lowerBound, int current, int upperBound) {
        this.lowerBound = lowerBound;
        this.current = current;
        this.upperBound = upperBound;
    }


    /**
     * With this or the one-arg constructor, current and upperBound stay 0, so build's current <=
     * upperBound check holds.
     */
    public IntRange() {}

    public IntRange(int lowerBound) {
        this.lowerBound = lowerBound;
    }


    public TrackInfo build() {
        Checks.checkArgument(current <= upperBound);
        return new TrackInfo(this);
    }
}

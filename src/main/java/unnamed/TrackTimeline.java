/*
 * Declares time-keyed operations for looking up formats, adjusting and flooring times, inserting
 * samples, seeking and clearing. Implementations define all behavior.
 */
package unnamed;

public interface TrackTimeline {
    AbstractReadOnlyList getFormatAt(long time);

    long getAdjustedTime(long time);

    boolean tryInsert(LongHolder sample, long time);

    void clear();

    long floorTime(long time);

    void seek(long time);
}

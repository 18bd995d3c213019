/*
 * Extends PlayerPeriodBase with calls to prepare with a callback, get track groups, select tracks,
 * seek, discard buffer and read discontinuities, each taking or returning long positions.
 */
package unnamed;

public interface TrackPeriod extends PlayerPeriodBase {
    long seekPeriodUs(long positionUs);

    void discardBufferUs(long positionUs);

    long selectTracks(
            f40[] selections,
            boolean[] retainFlags,
            ta1[] streams,
            boolean[] resetFlags,
            long positionUs);
    long readDiscontinuityUs();
    long seekUs(long positionUs, wb1 parameters);
    void prepare(fq0 callback, long positionUs);
    yn1 getTrackGroups();

    void maybeThrowPrepareError();
}

package unnamed;

/** A loader of media that can be asked to load on (media3's SequenceableLoader). */
public interface PlayerPeriodBase {
    /** Lets the loader drop or re-load buffered data given the playback position in microseconds. */
    void seekTo(long positionUs);

    /** Whether the loader is currently loading. */
    boolean isAnyLoading();

    /** The position the next load starts from, or Long.MIN_VALUE when loading has finished. */
    long getBufferedPosition();

    /** Asks the loader to load on from the playback position; returns whether it started a load. */
    boolean advanceTo(PlaybackPosition playbackPosition);

    /** The buffered position in microseconds, or Long.MIN_VALUE when the end is buffered. */
    long getBufferedPositionUs();
}

package unnamed;

/** Maps seek times to byte positions in a stream (media3's SeekMap). */
public interface SeekMap2 {
    /** Whether seeking is supported. */
    boolean isSeekable();

    /** The duration in microseconds, or C.TIME_UNSET (-9223372036854775807) when unknown. */
    long getDurationUs();

    /** The seek points to read from for a seek to timeUs. */
    Pair3 getSeekPoints(long timeUs);
}

package unnamed;

/**
 * Maps a time value onto the scale the caller works in.
 */
public interface TimeNormalizer {
    long normalize(long value);
}

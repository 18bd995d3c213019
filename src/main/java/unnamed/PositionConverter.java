package unnamed;

/**
 * Maps a time position (in microseconds) to the position it stands for in a stream, e.g. a sample
 * index.
 */
public interface PositionConverter {
    long convertPosition(long timeUs);
}

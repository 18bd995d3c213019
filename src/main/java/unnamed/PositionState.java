/*
 * Immutable snapshot of playback position, duration and buffered position in microseconds, each
 * instance with its own fresh TimedBuffer.
 */
package unnamed;

public final class PositionState {
    /**
     * UNSET uses Long.MIN_VALUE + 1 for all three values.
     */
    public static final PositionState UNSET = new PositionState(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L);
    public final long bufferedPositionUs;
    public final TimedBuffer clock;
    public final long durationUs;
    public final long positionUs;

    public PositionState(long currentPositionUs, long durationUs, long bufferedPositionUs) {
        this.positionUs = currentPositionUs;
        this.durationUs = durationUs;
        this.bufferedPositionUs = bufferedPositionUs;
        this.clock = new TimedBuffer();
    }
}

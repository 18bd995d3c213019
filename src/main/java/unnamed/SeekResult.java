package unnamed;

/**
 * Outcome of one timestamp search step of a binary-search seeker. type is 0 when the target
 * position was found, -1 when the searched range starts after the target, -2 when it ends before
 * the target and -3 when no timestamp was found. timestampToUpdate and bytePositionToUpdate narrow
 * the next search; NONE carries no position.
 */
public final class SeekResult {
    public static final int TYPE_TARGET_TIMESTAMP_FOUND = 0;
    public static final int TYPE_POSITION_OVERESTIMATED = -1;
    public static final int TYPE_POSITION_UNDERESTIMATED = -2;
    public static final int TYPE_NO_TIMESTAMP = -3;
    public static final SeekResult NONE = new SeekResult(TYPE_NO_TIMESTAMP, -9223372036854775807L, -1L);

    public final int type;
    public final long timestampToUpdate;
    public final long bytePositionToUpdate;

    public SeekResult(int type, long timestampToUpdate, long bytePositionToUpdate) {
        this.type = type;
        this.timestampToUpdate = timestampToUpdate;
        this.bytePositionToUpdate = bytePositionToUpdate;
    }
}

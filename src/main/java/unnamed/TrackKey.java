package unnamed;

/** Identifies one stream: period index, group index within the period, stream within the group. */
public final class TrackKey {
    // Bundle keys, the indices 0 to 2 written in base 36.
    public static final String KEY_PERIOD_INDEX = Integer.toString(0, 36);
    public static final String KEY_GROUP_INDEX = Integer.toString(1, 36);
    public static final String KEY_STREAM_INDEX = Integer.toString(2, 36);

    public final int periodIndex;
    public final int groupIndex;
    public final int streamIndex;

    public TrackKey(int periodIndex, int groupIndex, int streamIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.streamIndex = streamIndex;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TrackKey)) return false;
        TrackKey other = (TrackKey) obj;
        return periodIndex == other.periodIndex && groupIndex == other.groupIndex && streamIndex == other.streamIndex;
    }

    @Override
    public final int hashCode() {
        return (31 * periodIndex + groupIndex) * 31 + streamIndex;
    }
}

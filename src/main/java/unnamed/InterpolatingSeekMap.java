/*
 * Seek map that always reports itself as seekable for a fixed duration. A requested time is first
 * converted by timeMapper, and the result, together with the stored data and time bounds, is
 * handed to FlacSeeker to choose a byte position.
 */
package unnamed;

/** 始终可 seek 的 SeekMap：seek 点的字节位置由换算后的时间计算得到。 */
public final class InterpolatingSeekMap implements SeekMap2 {

    public final long dataStart;
    public final long dataEnd;
    public final long timeStart;
    public final long timeEnd;
    public final long durationUs;
    public final PositionConverter timeMapper;

    public InterpolatingSeekMap(PositionConverter timeMapper, long durationUs,
                                long dataStart, long dataEnd, long timeStart, long timeEnd) {
        this.timeMapper = timeMapper;
        this.durationUs = durationUs;
        this.dataStart = dataStart;
        this.dataEnd = dataEnd;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public Pair3 getSeekPoints(long timeUs) {
        long frameIndex = timeMapper.convertPosition(timeUs);
        // The second argument is fixed at 0, so only the converted value and the constructor
        // bounds affect the position.
        long position = FlacSeeker.nextSearchBytePosition(frameIndex, 0L, dataStart, dataEnd, timeStart, timeEnd);
        // Keeps the requested timeUs, not the converted value, and returns the same point as both
        // entries of the pair.
        SeekPoint point = new SeekPoint(timeUs, position);
        return new Pair3(point, point);
    }
}

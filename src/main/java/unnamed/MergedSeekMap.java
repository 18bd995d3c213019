/*
 * Implements SeekMap in three modes chosen by kind, with data holding SeekMapSegments for kind 0,
 * FlacStreamInfo for kind 1 and a prebuilt Pair3 otherwise. Every method switches on kind and
 * casts data, so kind and data's type must agree or a ClassCastException follows. The two
 * constructors without a kind set kind 2, which gives an unseekable map with fixed seek points.
 */
package unnamed;

/**
 * kind 0 merges segment maps, kind 1 uses a FLAC seek table, any other kind returns a fixed
 * Pair3 pair.
 */
public class MergedSeekMap implements SeekMap {
    public byte kind;
    public final Object data;
    public final long durationUs;

    public MergedSeekMap(long durationUs, long timeUs) {
        this.kind = 2;
        this.durationUs = durationUs;

        SeekPoint point = (timeUs == 0)
                ? SeekPoint.START
                : new SeekPoint(0, timeUs);

        this.data = new Pair3(point, point);
    }

    @Override
    public final boolean isSeekable() {
        switch (this.kind)
        {
            case 0:
                return true;
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final Pair3 getSeekPoints(long timeUs) {
        switch (this.kind) {
            case 0:
                SeekMapSegments segMap = (SeekMapSegments) this.data;
                // Every segment is queried and the pair whose first point has the smallest
                // position wins; segments[0] is read unconditionally, so at least one segment is
                // required.
                Pair3 earliest = segMap.segments[0].getSeekPoints(timeUs);
                for (int i = 1; i < segMap.segments.length; i++) {
                    Pair3 candidate = segMap.segments[i].getSeekPoints(timeUs);
                    if (candidate.first.position < earliest.first.position) {
                        earliest = candidate;
                    }
                }
                return earliest;
            case 1:
                FlacStreamInfo flacMap = (FlacStreamInfo) this.data;
                ViewUtils2.requireNonNull(flacMap.seekTable);
                TypedCallback2 table = flacMap.seekTable;
                long[] timestamps = (long[]) table.payload;
                long[] offsets = (long[]) table.holder;
                // Microseconds to sample units, clamped to [0, totalSamples-1]; 2,000,000 us at
                // sample rate 44100 gives 88200.
                long targetSample = Util.constrainValue((timeUs * flacMap.sampleRate) / 1000000L, 0L, flacMap.totalSamples - 1);
                // This is the index of the last table timestamp at or below targetSample, or -1
                // when all are above it, in which case sample 0 at offset 0 is used.
                int sampleIndex = Util.binarySearchFloor(timestamps, targetSample, true, false);
                long selectedSample = sampleIndex == -1 ? 0L : timestamps[sampleIndex];
                long selectedOffset = sampleIndex == -1 ? 0L : offsets[sampleIndex];
                long seekTimeUs = (selectedSample * 1000000L) / flacMap.sampleRate;
                // In this mode durationUs is added to every table offset to form the seek
                // position.
                SeekPoint firstSeekPoint = new SeekPoint(seekTimeUs, selectedOffset + this.durationUs);
                // An exact hit or the last table entry gives a single point. Otherwise the next
                // entry is the upper bound, so a target between entries 3 and 4 returns (entry 3,
                // entry 4).
                if (seekTimeUs == timeUs || sampleIndex == timestamps.length - 1) {
                    return new Pair3(firstSeekPoint, firstSeekPoint);
                }
                long nextSample = timestamps[sampleIndex + 1];
                long nextOffset = offsets[sampleIndex + 1];
                SeekPoint secondSeekPoint = new SeekPoint((nextSample * 1000000L) / flacMap.sampleRate, nextOffset + this.durationUs);
                return new Pair3(firstSeekPoint, secondSeekPoint);
            default:
                return (Pair3) this.data;
        }
    }

    @Override
    public final long getDurationUs() {
        switch (this.kind)
        {
            case 0:
                return this.durationUs;
            case 1:
                return ((FlacStreamInfo) this.data).getDurationUs();
            default:
                return this.durationUs;
        }
    }

    public MergedSeekMap(long durationUs) {
        this(durationUs, 0L);
    }

    public MergedSeekMap(byte kind, long durationUs, Object data) {
        this.kind = kind;
        this.data = data;
        this.durationUs = durationUs;
    }
}

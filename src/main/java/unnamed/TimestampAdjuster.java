/*
 * Shifts sample timestamps so that the first one seen lands on a chosen first-sample time, and
 * maps 90 kHz MPEG-TS PTS values with 33-bit wraparound onto that timeline. The offset is fixed by
 * the first adjustSampleTimestamp call after reset and kept until the next reset; notifyAll wakes
 * threads waiting on the instance when it is set. All methods are synchronized on the instance.
 */
package unnamed;

public final class TimestampAdjuster {
    public final ThreadLocal threadLocalTimestamp;
    public long timestampOffsetUs;
    public long lastUnadjustedTimestampUs;
    public long firstSampleTimestampUs;

    public TimestampAdjuster(long firstSampleTimestampUs) {
        this.threadLocalTimestamp = new ThreadLocal();
        reset(firstSampleTimestampUs);
    }

    public final synchronized void reset(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
        // Long.MAX_VALUE as the first time means no shift, so the offset is 0 at once; any other
        // value leaves the offset unset until the first sample arrives.
        this.timestampOffsetUs = firstSampleTimestampUs == Long.MAX_VALUE ? 0 : -9223372036854775807L;
        this.lastUnadjustedTimestampUs = -9223372036854775807L;
    }

    public final synchronized long adjustSampleTimestamp(long timeUs) {
        if (timeUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        if (!hasTimestampOffset()) {
            long firstTimestampUs = this.firstSampleTimestampUs;
            // this marker means the first timestamp is supplied per thread
            if (firstTimestampUs == 9223372036854775806L) {
                firstTimestampUs = ((Long) this.threadLocalTimestamp.get()).longValue();
            }
            // For example, a first time of 0 and a first sample at 5,000,000 µs give an offset of
            // -5,000,000, so that sample maps to 0.
            this.timestampOffsetUs = firstTimestampUs - timeUs;
            notifyAll();
        }
        this.lastUnadjustedTimestampUs = timeUs;
        return this.timestampOffsetUs + timeUs;
    }

    public final synchronized long adjustTsTimestamp(long pts90Khz) {
        if (pts90Khz == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        if (this.lastUnadjustedTimestampUs != -9223372036854775807L) {
            // The previous time is converted back to 90 kHz ticks; for example, 1,000,000 µs gives
            // 90,000.
            long lastPts33BitTicks = (this.lastUnadjustedTimestampUs * 90000) / 1000000;
            // Adding 2^32 before dividing by 2^33 rounds to the nearest wrap. The candidate in the
            // wrap below is also compared, so whichever PTS lies closest to the previous one wins.
            long wrapCount = (4294967296L + lastPts33BitTicks) / 8589934592L;
            long closestPts90Khz = ((wrapCount - 1) * 8589934592L) + pts90Khz;
            pts90Khz += wrapCount * 8589934592L;
            if (Math.abs(closestPts90Khz - lastPts33BitTicks) < Math.abs(pts90Khz - lastPts33BitTicks)) {
                pts90Khz = closestPts90Khz;
            }
        }
        return adjustSampleTimestamp((1000000 * pts90Khz) / 90000);
    }

    public final synchronized long getFirstSampleTimestampUs() {
        long timestampUs;
        timestampUs = this.firstSampleTimestampUs;
        // Both marker first times are reported as the unset value instead of as a time.
        if (timestampUs == Long.MAX_VALUE || timestampUs == 9223372036854775806L) {
            timestampUs = -9223372036854775807L;
        }
        return timestampUs;
    }

    public final synchronized long getTimestampOffsetUs() {
        return this.timestampOffsetUs;
    }

    public final synchronized boolean hasTimestampOffset() {
        return this.timestampOffsetUs != -9223372036854775807L;
    }
}

package unnamed;

import androidx.media3.exoplayer.upstream.BandwidthMeter;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bandwidth estimate of the player (media3's DefaultBandwidthMeter): the network type, the
 * current estimate and the sample being collected; StateSetter resets it on network changes.
 */
public final class BandwidthTracker {
    /** Estimate for network types without an initial value, in bits per second. */
    public static final long DEFAULT_BITRATE = 1000000L;

    /** Initial estimates by network type (Integer to Long). */
    public final Map initialBitrates;
    public final HandlerClockFactory clock;
    /** Whether a network type change resets the estimate after the first type is known. */
    public final boolean force;
    /** Weighted samples (sampling mode) the estimate is the median of. */
    public final StaggeredSpan staggeredSpan = new StaggeredSpan();
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    /** The network type; 0 while unknown. */
    public int state;
    public long bitrate;
    public long lastReportedBitrate;
    /** Transfers now running. */
    public int sampleCount;
    public long lastSampleTime;
    /** Bytes of the current sample. */
    public long bytesTransferred;
    /** Bytes and milliseconds counted since the last reset. */
    public long bytesAtStart;
    public long sampleBytes;

    public BandwidthTracker(Map initialBitrates, HandlerClockFactory clock, boolean force) {
        this.initialBitrates = initialBitrates;
        this.clock = clock;
        this.force = force;
        this.bitrate = computeBitrate(0);
    }

    /** The initial estimate for a network type. */
    public final long computeBitrate(int networkType) {
        Long estimate = (Long) initialBitrates.get(networkType);
        if (estimate == null) {
            estimate = (Long) initialBitrates.get(0);
        }
        return estimate == null ? DEFAULT_BITRATE : estimate;
    }

    /** Tells the listeners of a sample, unless nothing was measured and the estimate is unchanged. */
    public final void reportStats(int elapsedMs, long bytes, long bitrate) {
        if (elapsedMs == 0 && bytes == 0 && bitrate == lastReportedBitrate) {
            return;
        }
        lastReportedBitrate = bitrate;
        for (Object listener : listeners) {
            ((BandwidthMeter.EventListener) listener).onBandwidthSample(elapsedMs, bytes, bitrate);
        }
    }
}

package unnamed;

/**
 * Frame durations matched against a fixed rate (media3's FixedFrameRateEstimator.Matcher):
 * frameCount frames totalling totalDurationNs, with outlierCount recent frames off that rate.
 */
public final class FrameIntervalSampler {
    /** Frames needed in a row before the rate counts as synced. */
    public static final int FRAMES_FOR_SYNC = 15;

    public long frameCount;
    public long totalDurationNs;
    public int outlierCount;

    public final boolean isSynced() {
        return frameCount > FRAMES_FOR_SYNC && outlierCount == 0;
    }
}

package unnamed;

/**
 * Estimates a fixed content frame rate (media3's FixedFrameRateEstimator): the current sampler,
 * a candidate that may replace it, the last frame time and the frames since the last match.
 */
public final class FrameRateTracker {
    public FrameIntervalSampler current;
    public FrameIntervalSampler candidate;
    public long lastFrameTimeNs;
    public int framesWithoutMatch;
}

package unnamed;

/** The shared vsync sampler (media3's VSyncSampler); sampledVsyncTimeNs is unset until sampled. */
public final class FrameSyncSampler {
    public static final FrameSyncSampler instance = new FrameSyncSampler();

    public volatile long sampledVsyncTimeNs = -9223372036854775807L;
}

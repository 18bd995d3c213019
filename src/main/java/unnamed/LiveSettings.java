/*
 * Holds five live playback targets as an immutable value with field-by-field equality. UNSET has
 * every field at its unset marker. The five base-36 strings are the Bundle keys of the fields, and
 * PARSER is a RequestDescriptor of kind 25.
 */
package unnamed;

/**
 * Live playback targets of a media entry. Offsets of -9223372036854775807 (C.TIME_UNSET) and
 * speeds of -Float.MAX_VALUE (C.RATE_UNSET) mean "unset".
 */
public final class LiveSettings implements Bundleable {
    /**
     * UNSET equals any instance built from these same five marker values, because equals compares
     * fields rather than identity.
     */
    public static final LiveSettings UNSET = new LiveSettings(-9223372036854775807L, -9223372036854775807L,
            -9223372036854775807L, -3.4028235E38F, -3.4028235E38F);
    // Bundle keys, the indices 0 to 4 written in base 36.
    public static final String KEY_TARGET_OFFSET_MS = Integer.toString(0, 36);
    public static final String KEY_MIN_OFFSET_MS = Integer.toString(1, 36);
    public static final String KEY_MAX_OFFSET_MS = Integer.toString(2, 36);
    public static final String KEY_MIN_PLAYBACK_SPEED = Integer.toString(3, 36);
    public static final String KEY_MAX_PLAYBACK_SPEED = Integer.toString(4, 36);
    public static final RequestDescriptor PARSER = new RequestDescriptor((byte) 25);

    public final long targetOffsetMs;
    public final long minOffsetMs;
    public final long maxOffsetMs;
    public final float minPlaybackSpeed;
    public final float maxPlaybackSpeed;

    public LiveSettings(long targetOffsetMs, long minOffsetMs, long maxOffsetMs, float minPlaybackSpeed, float maxPlaybackSpeed) {
        this.targetOffsetMs = targetOffsetMs;
        this.minOffsetMs = minOffsetMs;
        this.maxOffsetMs = maxOffsetMs;
        this.minPlaybackSpeed = minPlaybackSpeed;
        this.maxPlaybackSpeed = maxPlaybackSpeed;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LiveSettings)) return false;
        LiveSettings other = (LiveSettings) obj;
        // The offsets are compared as longs and the speeds with float ==.
        return targetOffsetMs == other.targetOffsetMs && minOffsetMs == other.minOffsetMs
                && maxOffsetMs == other.maxOffsetMs && minPlaybackSpeed == other.minPlaybackSpeed
                && maxPlaybackSpeed == other.maxPlaybackSpeed;
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int by XOR of its high and low halves, so 1L << 32 becomes 1.
        // The parts are then combined with the multiplier 31.
        int result = (int) (targetOffsetMs ^ (targetOffsetMs >>> 32));
        result = 31 * result + (int) (minOffsetMs ^ (minOffsetMs >>> 32));
        result = 31 * result + (int) (maxOffsetMs ^ (maxOffsetMs >>> 32));
        // floatToIntBits turns each speed into its raw bit pattern before it is mixed in.
        result = 31 * result + Float.floatToIntBits(minPlaybackSpeed);
        return 31 * result + Float.floatToIntBits(maxPlaybackSpeed);
    }
}

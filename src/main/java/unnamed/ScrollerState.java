package unnamed;

/**
 * Timing of one auto-scroll: the scroll speed ramps up from startTime and, once endTime is set,
 * ramps down over slack milliseconds. interpolate() gives the ramp value for a time.
 */
public final class ScrollerState {
    public long startTime = Long.MIN_VALUE;
    /** -1 while no end is set. */
    public long endTime = -1L;
    /** Time of the last scroll step. */
    public long lastTime;
    /** The ramp value when the end was set; the ramp-down starts from it. */
    public float factor;
    /** Length of the ramp-down in milliseconds. */
    public int slack;
    /** Scroll speed in pixels per millisecond; its sign gives the direction. */
    public float scale;
    /** Length of the ramp-up in milliseconds. */
    public int rampUpMs;

    /** 0 before the start, rising to 0.5 over the ramp-up, then towards 1 over the ramp-down. */
    public float interpolate(long now) {
        if (now < startTime) {
            return 0.0f;
        }
        if (endTime < 0 || now < endTime) {
            return 0.5f * clamp((now - startTime) / (float) rampUpMs);
        }
        return (1.0f - factor) + factor * clamp((now - endTime) / (float) slack);
    }

    private static float clamp(float value) {
        return value < 0.0f ? 0.0f : Math.min(value, 1.0f);
    }
}

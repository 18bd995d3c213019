package unnamed;

import java.util.List;

/**
 * Subtitle cues with the time they show: start, duration (value, or C.TIME_UNSET
 * -9223372036854775807 when open-ended) and the end derived from them. first and second are the
 * start and the duration under the names the ordering reads.
 */
public final class LongHolder {
    public static final long TIME_UNSET = -9223372036854775807L;

    public final List content;
    public final long startTime;
    public final long value;
    public final long endTime;
    public final long first;
    public final long second;

    public LongHolder(List content, long startTime, long duration) {
        this.content = content;
        this.startTime = startTime;
        this.value = duration;
        this.endTime = startTime == TIME_UNSET || duration == TIME_UNSET ? TIME_UNSET : startTime + duration;
        this.first = startTime;
        this.second = duration;
    }
}

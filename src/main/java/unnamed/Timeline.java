package unnamed;

import java.util.List;

/** Subtitle cues placed on a time line: event times in microseconds and the cues at a time. */
public interface Timeline {
    /** Index of the first event time at or after timeUs, or -1 if there is none. */
    int floorIndex(long timeUs);

    /** The event time at the given index. */
    long getTimeUs(int index);

    /** The cues to show at timeUs. */
    List getCues(long timeUs);

    /** The number of event times. */
    int size();
}

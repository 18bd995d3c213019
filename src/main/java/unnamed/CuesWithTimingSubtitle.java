package unnamed;

import androidx.media3.extractor.text.CuesWithTiming;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A subtitle built from decoded cue groups, each with a start time and (optionally) a duration.
 * Event i starts at eventTimesUs[i] and shows eventCues[i] until the next event.
 */
public final class CuesWithTimingSubtitle implements Timeline {

    public static final long TIME_UNSET = -9223372036854775807L;

    public final List<List> eventCues;
    public final long[] eventTimesUs;

    public CuesWithTimingSubtitle(List cuesWithTimingList) {
        if (cuesWithTimingList.size() == 1) {
            CuesWithTiming only = (CuesWithTiming) cuesWithTimingList.get(0);
            long startTimeUs = normalizeStart(only.startTimeUs);
            if (only.durationUs == TIME_UNSET) {
                this.eventCues = Collections.singletonList((List) only.cues);
                this.eventTimesUs = new long[]{startTimeUs};
            } else {
                List<List> cues = new ArrayList<>();
                cues.add((List) only.cues);
                cues.add(Collections.emptyList());
                this.eventCues = cues;
                this.eventTimesUs = new long[]{startTimeUs, startTimeUs + only.durationUs};
            }
        } else {
            ArrayList<CuesWithTiming> sorted = new ArrayList<>();
            for (Object o : cuesWithTimingList) {
                sorted.add((CuesWithTiming) o);
            }
            Collections.sort(sorted, (a, b) -> Long.compare(normalizeStart(a.startTimeUs), normalizeStart(b.startTimeUs)));
            this.eventTimesUs = new long[sorted.size()];
            List<List> cues = new ArrayList<>();
            for (int i = 0; i < sorted.size(); i++) {
                this.eventTimesUs[i] = normalizeStart(sorted.get(i).startTimeUs);
                cues.add((List) sorted.get(i).cues);
            }
            this.eventCues = cues;
        }
    }

    private static long normalizeStart(long startTimeUs) {
        return startTimeUs == TIME_UNSET ? 0L : startTimeUs;
    }

    /** Index of the first event at or after timeUs, or -1 when there is none. */
    public int floorIndex(long timeUs) {
        int lo = 0;
        int hi = eventTimesUs.length;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (eventTimesUs[mid] < timeUs) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        // A time equal to an event's start counts as after it (strictly later events only).
        while (lo < eventTimesUs.length && eventTimesUs[lo] == timeUs) {
            lo++;
        }
        return lo < eventTimesUs.length ? lo : -1;
    }

    public int indexForTimeUs(long timeUs) { return floorIndex(timeUs); }

    public long getTimeUs(int index) {
        ViewUtils2.checkArgument(index >= 0);
        ViewUtils2.checkArgument(index < eventTimesUs.length);
        return eventTimesUs[index];
    }

    public long timeUsForIndex(int index) { return getTimeUs(index); }

    /** The cues of the last event that started at or before timeUs. */
    public List getCues(long timeUs) {
        int index = -1;
        for (int i = 0; i < eventTimesUs.length && eventTimesUs[i] <= timeUs; i++) {
            index = i;
        }
        return index == -1 ? Collections.emptyList() : eventCues.get(index);
    }

    public List getCuesAt(long timeUs) { return getCues(timeUs); }

    public int size() {
        return eventTimesUs.length;
    }

    public int getPeriodCount() { return size(); }
}

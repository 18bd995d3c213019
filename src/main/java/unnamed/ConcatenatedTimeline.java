/*
 * Joins several child timelines end to end into one timeline and translates between combined
 * indices and each child's local ones. The constructor builds two prefix-sum arrays and a map from
 * each child uid to its position. Lookups search the matching array to find the owning child,
 * delegate with a local index, then shift the child's answer back by that child's offset. Period
 * and window uids are wrapped as Pair(child uid, child's own uid) so uid lookups can route back to
 * the child. Navigation walks children in list order, or in shuffleOrder's permutation when
 * shuffle is on, and skips empty children.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;

public final class ConcatenatedTimeline extends Timeline2 {

    public static final int FIRST_INDEX = 0;

    /**
     * Entry i is the total window count of children 0..i-1, which makes it the combined index of
     * child i's first window.
     */
    public final int[] periodOffsets;
    public final RandomPermutation shuffleOrder;
    /**
     * Maps each child uid to its position in timelines; with a duplicate uid only the later
     * position is kept.
     */
    public final HashMap uidToIndex;

    public final Object[] uids;
    /**
     * childCount comes from the shuffle permutation's length and must equal the number of
     * timelines; periodCount holds the total window count and windowCount the total period count,
     * as getWindowCount and getPeriodCount return them.
     */
    public final int childCount, periodCount, windowCount;
    public final Timeline2[] timelines;
    /**
     * Entry i is the total period count of children 0..i-1, which makes it the combined index of
     * child i's first period.
     */
    public final int[] windowOffsets;

    public ConcatenatedTimeline(Timeline2[] timelines, Object[] uids, RandomPermutation shuffleOrder) {
        this.shuffleOrder = shuffleOrder;
        childCount = shuffleOrder.permutation.length;
        int length = timelines.length;
        this.timelines = timelines;
        windowOffsets = new int[length];
        periodOffsets = new int[length];
        this.uids = uids;
        uidToIndex = new HashMap<>();
        int periodCount = FIRST_INDEX;
        int windowCount = FIRST_INDEX;
        int i = FIRST_INDEX;
        int iLength = timelines.length;
        // Example: children with 2, 0 and 3 windows give periodOffsets [0, 2, 2] and a window
        // total of 5.
        while (i < iLength) {
            Timeline2 timeline = timelines[i];
            this.timelines[i] = timeline;
            periodOffsets[i] = periodCount;
            windowOffsets[i] = windowCount;
            periodCount += this.timelines[i].getWindowCount();
            windowCount += this.timelines[i].getPeriodCount();
            uidToIndex.put(uids[i], i);
            i++;
        }
        this.periodCount = periodCount;
        this.windowCount = windowCount;
    }

    @Override
    public final int getFirstWindowIndex(boolean shuffleModeEnabled) {
        if (childCount == 0) {
            return -1;
        }
        int i = FIRST_INDEX;
        // In shuffle mode the search starts at the permutation's first child instead of child 0.
        if (shuffleModeEnabled) {
            int[] permutation = shuffleOrder.permutation;
            i = permutation.length > 0 ? permutation[FIRST_INDEX] : -1;
        }
        // Empty children have no windows, so the loop moves on until a child has content and
        // returns -1 if every remaining child is empty.
        while (timelines[i].isEmpty()) {
            i = getNextChildIndex(i, shuffleModeEnabled);
            if (i == -1) {
                return -1;
            }
        }
        return periodOffsets[i] + timelines[i].getFirstWindowIndex(shuffleModeEnabled);
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // Only Pair uids resolve; a non-Pair uid, an unknown child uid or a period the child does
        // not recognise all give -1.
        if (uid instanceof Pair) {
            Pair pair = (Pair) uid;
            Object first = pair.first;
            Object second = pair.second;
            Integer integer = (Integer) uidToIndex.get(first);
            int intValue = integer == null ? -1 : integer;
            if (intValue != -1) {
                int indexOfPeriod = timelines[intValue].getIndexOfPeriod(second);
                if (indexOfPeriod != -1) {
                    return windowOffsets[intValue] + indexOfPeriod;
                }
            }
        }
        return -1;
    }

    @Override
    public final int getLastWindowIndex(boolean shuffleModeEnabled) {
        // Mirror of getFirstWindowIndex: starts at the last child, or the permutation's last entry
        // when shuffling, and steps backwards past empty children.
        int i = childCount;
        if (i == 0) {
            return -1;
        }
        if (shuffleModeEnabled) {
            int[] permutation = shuffleOrder.permutation;
            i = permutation.length > 0 ? permutation[permutation.length - 1] : -1;
        } else {
            i--;
        }
        while (timelines[i].isEmpty()) {
            i = getPreviousChildIndex(i, shuffleModeEnabled);
            if (i == -1) {
                return -1;
            }
        }
        return periodOffsets[i] + timelines[i].getLastWindowIndex(shuffleModeEnabled);
    }

    @Override
    public final int getNextWindowIndex(int windowIndex, boolean shuffleModeEnabled, int repeatMode) {
        // Finds the child whose window range covers windowIndex; with offsets [0, 2, 5] and
        // windowIndex 3, child 1 is chosen and asked about its local window 1.
        int childIndex = Util.binarySearchFloor(periodOffsets, windowIndex + 1, false, false);
        int i = periodOffsets[childIndex];
        // Repeat mode 2 is passed to the child as 0 so the child never wraps by itself; wrapping
        // across all children is handled at the end of this method, and other modes pass through
        // unchanged.
        int nextWindowIndex = timelines[childIndex].getNextWindowIndex(windowIndex - i, shuffleModeEnabled, repeatMode == 2 ? 0 : repeatMode);
        if (nextWindowIndex != -1) {
            return i + nextWindowIndex;
        }
        // When the child has no next window, the next non-empty child supplies its first window;
        // if there is none, mode 2 wraps to the overall first window and other modes give -1.
        int nextChild = getNextChildIndex(childIndex, shuffleModeEnabled);
        while (nextChild != -1 && timelines[nextChild].isEmpty()) {
            nextChild = getNextChildIndex(nextChild, shuffleModeEnabled);
        }
        return nextChild != -1 ? timelines[nextChild].getFirstWindowIndex(shuffleModeEnabled) + periodOffsets[nextChild] : repeatMode == 2 ? getFirstWindowIndex(shuffleModeEnabled) : -1;
    }

    @Override
    public final Period getPeriod(int windowIndex, Period period, boolean setIds) {
        // Periods are located through the period prefix sums, while the period's windowIndex is
        // shifted by the child's window offset.
        int childIndex = Util.binarySearchFloor(windowOffsets, windowIndex + 1, false, false);
        int i = periodOffsets[childIndex];
        int i2 = windowOffsets[childIndex];
        timelines[childIndex].getPeriod(windowIndex - i2, period, setIds);
        period.windowIndex += i;
        if (setIds) {
            Object[] objArr = uids;
            Object obj = period.uid;
            // getClass throws NullPointerException if the child left the uid null, before it can
            // be wrapped.
            obj.getClass();
            // Pairs the child's uid with the child period's uid, the form that getIndexOfPeriod
            // and getPeriodByUid split back apart.
            period.uid = Pair.create(objArr[childIndex], obj);
        }
        return period;
    }

    @Override
    public final Period getPeriodByUid(Object uid, Period period) {
        // Expects a Pair whose first element is a registered child uid; an unknown one gives index
        // -1 and the array access throws.
        Pair pair = (Pair) uid;
        Object second = pair.second;
        Integer integer = (Integer) uidToIndex.get(pair.first);
        int intValue = integer == null ? -1 : integer;
        int i = periodOffsets[intValue];
        timelines[intValue].getPeriodByUid(second, period);
        period.windowIndex += i;
        // The caller's combined uid is stored rather than the child's inner uid.
        period.uid = uid;
        return period;
    }

    @Override
    public final int getPeriodCount() {
        return windowCount;
    }

    @Override
    public final int getPreviousWindowIndex(int windowIndex, boolean shuffleModeEnabled, int repeatMode) {
        // Same child search and repeat-mode handling as getNextWindowIndex, walking backwards and
        // falling back to the overall last window for mode 2.
        int childIndex = Util.binarySearchFloor(periodOffsets, windowIndex + 1, false, false);
        int i = periodOffsets[childIndex];
        int previousWindowIndex = timelines[childIndex].getPreviousWindowIndex(windowIndex - i, shuffleModeEnabled, repeatMode == 2 ? 0 : repeatMode);
        if (previousWindowIndex != -1) {
            return i + previousWindowIndex;
        }
        int previousChildIndex = getPreviousChildIndex(childIndex, shuffleModeEnabled);
        while (previousChildIndex != -1 && timelines[previousChildIndex].isEmpty()) {
            previousChildIndex = getPreviousChildIndex(previousChildIndex, shuffleModeEnabled);
        }
        return previousChildIndex != -1 ? timelines[previousChildIndex].getLastWindowIndex(shuffleModeEnabled) + periodOffsets[previousChildIndex] : repeatMode == 2 ? getLastWindowIndex(shuffleModeEnabled) : -1;
    }

    @Override
    public final Object getUidOfPeriod(int windowIndex) {
        int childIndex = Util.binarySearchFloor(windowOffsets, windowIndex + 1, false, false);
        int i = windowOffsets[childIndex];
        return Pair.create(uids[childIndex], timelines[childIndex].getUidOfPeriod(windowIndex - i));
    }

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        int childIndex = Util.binarySearchFloor(periodOffsets, windowIndex + 1, false, false);
        int i = periodOffsets[childIndex];
        int i2 = windowOffsets[childIndex];
        timelines[childIndex].getWindow(windowIndex - i, window, defaultPositionProjectionUs);
        Object obj = uids[childIndex];
        Object obj2 = TimelineWindow.PLACEHOLDER_UID;
        Object obj3 = window.uid;
        // A child window carrying the placeholder uid takes just the child's uid; any other uid
        // becomes Pair(child uid, window uid).
        window.uid = obj2 != obj3 ? Pair.create(obj, obj3) : obj;
        // Both period bounds are shifted by the child's period offset to stay in combined period
        // space.
        window.firstPeriodIndex += i2;
        window.lastPeriodIndex += i2;
        return window;
    }

    @Override
    public final int getWindowCount() {
        return periodCount;
    }

    public final int getNextChildIndex(int childIndex, boolean shuffleModeEnabled) {
        // inverse gives the child's position in the permutation, and the entry one position later
        // is the next child; with permutation [2, 0, 1] and inverse [1, 2, 0], child 0 is followed
        // by child 1, and child 1 by -1.
        if (shuffleModeEnabled) {
            RandomPermutation shuffleOrder = this.shuffleOrder;
            int nextIndex = shuffleOrder.inverse[childIndex] + 1;
            int[] iArr = shuffleOrder.permutation;
            return nextIndex < iArr.length ? iArr[nextIndex] : -1;
        }
        // In list order the last child has no successor.
        return childIndex < this.childCount - 1 ? childIndex + 1 : -1;
    }

    public final int getPreviousChildIndex(int childIndex, boolean shuffleModeEnabled) {
        if (shuffleModeEnabled) {
            RandomPermutation shuffleOrder = this.shuffleOrder;
            // One position earlier in the permutation, or -1 before its first entry.
            int nextIndex = shuffleOrder.inverse[childIndex] - 1;
            return nextIndex >= 0 ? shuffleOrder.permutation[nextIndex] : -1;
        }
        return childIndex > 0 ? childIndex - 1 : -1;
    }

    /**
     * Builds from TimelineEntry items, taking each timeline and uid in list order so both arrays
     * line up by index.
     */
    public ConcatenatedTimeline(ArrayList list, RandomPermutation shuffleOrder) {
        this(timelinesOf(list), uidsOf(list), shuffleOrder);
    }

    private static Timeline2[] timelinesOf(ArrayList list) {
        Timeline2[] timelineArr = new Timeline2[list.size()];
        for (int i = 0; i < list.size(); i++) {
            timelineArr[i] = ((TimelineEntry) list.get(i)).getTimeline();
        }
        return timelineArr;
    }

    private static Object[] uidsOf(ArrayList list) {
        Object[] uidArr = new Object[list.size()];
        for (int i = 0; i < list.size(); i++) {
            uidArr[i] = ((TimelineEntry) list.get(i)).getUid();
        }
        return uidArr;
    }
}

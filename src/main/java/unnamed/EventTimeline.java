/*
 * Keeps timed entries (LongHolder with startTime and endTime) in a list sorted by startTime and
 * answers time queries over them. tryInsert keeps that order and seek drops entries already over;
 * every query stops at the first entry starting after the asked time, which is only correct while
 * the list stays sorted. getFormatAt merges the content of the entries active at a time, and
 * getAdjustedTime and floorTime give the next and the previous boundary around it.
 */
package unnamed;

import java.util.ArrayList;

public final class EventTimeline implements TrackTimeline {
    /**
     * Sort order applied to entries that are active at the same time, passed to sortedCopyOf.
     */
    public static final EventSchema schema = new EventSchema(new FieldDescriptor(new JsonResponseParser((byte) 11), ValueType.PRIMARY), new FieldDescriptor(new JsonResponseParser((byte) 12), ValueType.SECONDARY));
    public final ArrayList events = new ArrayList();

    @Override // unnamed.TrackTimeline
    public final AbstractReadOnlyList getFormatAt(long j) {
        int i = 0;
        ArrayList arrayList = this.events;
        // Example: entries [0,10), [5,8), [12,20) and j=6 collect the first two and the scan
        // breaks at start 12; with no entries, or j before the first start, the empty frozen list
        // is returned.
        if (!arrayList.isEmpty() && j >= ((LongHolder) arrayList.get(0)).startTime) {
            ArrayList arrayList2 = new ArrayList();
            int i2 = 0;
            while (true) {
                if (i2 >= arrayList.size()) {
                    break;
                }
                LongHolder longHolder = (LongHolder) arrayList.get(i2);
                // The end is exclusive, so an entry [5,8) is not active at 8.
                if (j >= longHolder.startTime && j < longHolder.endTime) {
                    arrayList2.add(longHolder);
                }
                if (j < longHolder.startTime) {
                    break;
                }
                i2++;
            }
            RegularFrozenList m = AbstractReadOnlyList.sortedCopyOf(schema, arrayList2);
            LazyValue builder = new LazyValue();
            while (true) {
                int i3 = m.i;
                if (i < i3) {
                    builder.append(((LongHolder) m.get(i)).content);
                    i++;
                } else {
                    return builder.resolve();
                }
            }
        } else {
            ListIndexIterator listIndexIterator = AbstractReadOnlyList.EMPTY_ITERATOR;
            return RegularFrozenList.j;
        }
    }

    @Override // unnamed.TrackTimeline
    public final long getAdjustedTime(long j) {
        int i = 0;
        // This value means "nothing found yet" and is turned into Long.MIN_VALUE before returning.
        long j2 = -9223372036854775807L;
        while (true) {
            ArrayList arrayList = this.events;
            if (i >= arrayList.size()) {
                break;
            }
            long j3 = ((LongHolder) arrayList.get(i)).startTime;
            long j4 = ((LongHolder) arrayList.get(i)).endTime;
            // The result is the smallest end among active entries together with the start of the
            // first later entry. With [0,10), [5,8), [12,20): j=6 gives min(10,8,12)=8, j=11 gives
            // 12, and j=25 finds nothing and returns Long.MIN_VALUE.
            if (j >= j3) {
                if (j < j4) {
                    if (j2 == -9223372036854775807L) {
                        j2 = j4;
                    } else {
                        j2 = Math.min(j2, j4);
                    }
                }
                i++;
            } else {
                if (j2 == -9223372036854775807L) {
                    j2 = j3;
                } else {
                    j2 = Math.min(j2, j3);
                }
                if (j2 != -9223372036854775807L) {
                    return j2;
                }
                return Long.MIN_VALUE;
            }
        }
        if (j2 != -9223372036854775807L) {
            return j2;
        }
        return Long.MIN_VALUE;
    }

    @Override // unnamed.TrackTimeline
    public final boolean tryInsert(LongHolder longHolder, long j) {
        long j2 = longHolder.startTime;
        ViewUtils2.check(j2 != -9223372036854775807L);
        ViewUtils2.check(longHolder.duration != -9223372036854775807L);
        // Whether the new entry is active at j, computed before it is inserted.
        boolean z = j2 <= j && j < longHolder.endTime;
        ArrayList arrayList = this.events;
        // Scanning from the end inserts after the last entry with an equal or smaller start, so
        // equal starts keep arrival order; starts [0,5,12] plus a new 5 put it at index 2.
        int size = arrayList.size() - 1;
        while (true) {
            if (size >= 0) {
                if (j2 >= ((LongHolder) arrayList.get(size)).startTime) {
                    arrayList.add(size + 1, longHolder);
                    break;
                }
                size--;
            } else {
                arrayList.add(0, longHolder);
                break;
            }
        }
        return z;
    }

    @Override // unnamed.TrackTimeline
    public final void clear() {
        this.events.clear();
    }

    @Override // unnamed.TrackTimeline
    public final long floorTime(long j) {
        ArrayList arrayList = this.events;
        // Returns the latest start or end at or before j among entries up to the first later
        // start; with [0,10), [5,8), [12,20) and j=9 the result is 8.
        if (!arrayList.isEmpty() && j >= ((LongHolder) arrayList.get(0)).startTime) {
            long j2 = ((LongHolder) arrayList.get(0)).startTime;
            int i = 0;
            while (i < arrayList.size()) {
                long j3 = ((LongHolder) arrayList.get(i)).startTime;
                long j4 = ((LongHolder) arrayList.get(i)).endTime;
                if (j4 <= j) {
                    j2 = Math.max(j2, j4);
                } else if (j3 <= j) {
                    j2 = Math.max(j2, j3);
                } else {
                    return j2;
                }
                i++;
            }
            return j2;
        }
        return -9223372036854775807L;
    }

    @Override // unnamed.TrackTimeline
    public final void seek(long j) {
        ArrayList arrayList;
        int i = 0;
        while (true) {
            arrayList = this.events;
            if (i >= arrayList.size()) {
                return;
            }
            long j2 = ((LongHolder) arrayList.get(i)).startTime;
            // Only entries whose end is strictly before j are dropped, so one ending exactly at j
            // survives; i-- keeps the index on the element that shifted into place.
            if (j > j2 && j > ((LongHolder) arrayList.get(i)).endTime) {
                arrayList.remove(i);
                i--;
            } else if (j < j2) {
                return;
            }
            i++;
        }
    }
}

/*
 * Adds fixed count and byte increments to the per-key totals of a CountSnapshot, keyed from the
 * target RangeState's start group and start source. When the target has no start source, the
 * snapshot is left unchanged.
 */
package unnamed;

import java.util.HashMap;

public final class CountUpdater implements EventConsumer {
    public final long byteIncrement;
    public final int countIncrement;
    public final RangeState target;

    public CountUpdater(RangeState cacheStore, int i, long j, long j2) {
        this.target = cacheStore;
        this.countIncrement = i;
        this.byteIncrement = j;
    }

    @Override
    public final void accept(Object obj) {
        CountSnapshot countSnapshot = (CountSnapshot) ((SnapshotEvent) obj);
        HashMap specifier = countSnapshot.counts;
        HashMap itemCount = countSnapshot.bytes;
        HttpRequest obj2 = this.target.startSource;
        if (obj2 != null) {
            String keyOf = countSnapshot.keyer.keyOf(this.target.startGroup, obj2);
            Long l = (Long) itemCount.get(keyOf);
            Long l2 = (Long) specifier.get(keyOf);
            long j = 0;
            // A missing key counts as 0, so a byteIncrement of 512 stores 512 on the first hit,
            // and an existing 1000 becomes 1512.
            itemCount.put(keyOf, Long.valueOf((l == null ? 0L : l.longValue()) + this.byteIncrement));
            if (l2 != null) {
                j = l2.longValue();
            }
            specifier.put(keyOf, Long.valueOf(j + ((long) this.countIncrement)));
        }
    }
}

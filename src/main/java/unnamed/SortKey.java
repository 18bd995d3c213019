/*
 * Makes items sortable by two booleans: isPrimary first, then bit 0 of the payload flags, with
 * false ordered before true.
 */
package unnamed;

import com.google.common.collect.ComparisonChain;

public final class SortKey implements Comparable {
    public final boolean hasFlagOne;
    public final boolean isPrimary;

    public SortKey(ControlPayload controlPayload, int i) {
        this.hasFlagOne = (controlPayload.flags & 1) != 0;
        this.isPrimary = RankUtils.hasSupport(i, false);
    }

    @Override
    public final int compareTo(Object o) {
        SortKey sortKey = (SortKey) o;
        // Example: a key (isPrimary false, flag true) sorts before (true, false), because
        // isPrimary is compared first.
        return ComparisonChain.start().compareFalseFirst(this.isPrimary, sortKey.isPrimary).compareFalseFirst(this.hasFlagOne, sortKey.hasFlagOne).result();
    }
}

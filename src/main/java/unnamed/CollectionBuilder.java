package unnamed;

/** Growth rule of the array-backed collection builders. */
public final class CollectionBuilder {
    private CollectionBuilder() {
    }

    /**
     * New capacity for an array that must hold at least minCapacity: one and a half times the old
     * capacity plus one, raised to minCapacity when that is still short, capped at Integer.MAX_VALUE.
     */
    public static int expandedCapacity(int oldCapacity, int minCapacity) {
        if (minCapacity < 0) {
            throw new AssertionError("cannot store more than MAX_VALUE elements");
        }
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        if (newCapacity < 0) {
            newCapacity = Integer.MAX_VALUE;
        }
        return newCapacity;
    }
}

/*
 * A timeline with nothing in it: both counts are zero, any index lookup throws, and uid lookups
 * find nothing.
 */
package unnamed;

/** A timeline with no windows and no periods. */
public final class EmptyTimeline extends Timeline2 {
    @Override
    public int getWindowCount() {
        return 0;
    }

    @Override
    public int getPeriodCount() {
        return 0;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        throw new IndexOutOfBoundsException();
    }

    /**
     * No period exists, so every uid maps to -1.
     */
    @Override
    public int getIndexOfPeriod(Object uid) {
        return -1;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        throw new IndexOutOfBoundsException();
    }
}

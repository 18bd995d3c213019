/*
 * Orders objects by their own compareTo. Order 0 keeps natural order, any other byte swaps the
 * arguments, and reversed() flips between the two shared instances. Both arguments must implement
 * Comparable, or the cast throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class ComparableComparator implements Comparator {
    public static final ComparableComparator NATURAL_ORDER = new ComparableComparator((byte) 0);
    public static final ComparableComparator REVERSE_ORDER = new ComparableComparator((byte) 1);

    public final byte order;

    public ComparableComparator(byte order) {
        this.order = order;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (order) {
            case 0:
                Comparable ca = (Comparable) a;
                Comparable cb = (Comparable) b;
                return ca.compareTo(cb);
            // Any byte other than 0 lands here. Swapping the operands flips the sign, so
            // compare(1, 2) returns 2.compareTo(1), which is positive.
            default:
                Comparable reverseCa = (Comparable) a;
                Comparable reverseCb = (Comparable) b;
                return reverseCb.compareTo(reverseCa);
        }
    }

    @Override
    public final Comparator reversed() {
        switch (order) {
            case 0:
                return REVERSE_ORDER;
            default:
                return NATURAL_ORDER;
        }
    }
}

package unnamed;

import java.util.Comparator;

/**
 * A comparison chain: each step compares only while every earlier step tied, and result() gives
 * the first non-zero outcome (0 if all tied).
 */
public final class ChainComparator {
    public final int result;

    private ChainComparator(int result) {
        this.result = result;
    }

    /** Starts a chain whose first step already gave {@code first}. */
    public static ChainComparator start(int first) {
        return new ChainComparator(first);
    }

    /** Smaller size first. */
    public ChainComparator thenCompareSizes(int left, int right) {
        return result != 0 ? this : new ChainComparator(Integer.compare(left, right));
    }

    public <T> ChainComparator compareBy(T left, T right, Comparator<? super T> comparator) {
        return result != 0 ? this : new ChainComparator(comparator.compare(left, right));
    }

    public int result() {
        return result;
    }
}

package unnamed;

import java.util.Collection;

/** Size hints for building lists from iterables. */
public final class IterableHelper {
    private IterableHelper() {
    }

    /** The collection's size, or 10 when the iterable is not a collection. */
    public static int estimateSize(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}

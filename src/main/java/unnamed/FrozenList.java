package unnamed;

import java.util.Collection;
import java.util.Spliterator;

/** A read-only list, made by copying or wrapping elements (Guava's ImmutableList). */
public interface FrozenList extends ImmutableList {
    /** Spliterator characteristics of these lists. */
    int CHARACTERISTICS = Spliterator.ORDERED | Spliterator.SIZED | Spliterator.SUBSIZED | Spliterator.IMMUTABLE | Spliterator.NONNULL;

    static FrozenList copyOf(Collection elements) {
        return AbstractReadOnlyList.copyOf(elements);
    }

    static FrozenList copyOf(Object[] elements) {
        return AbstractReadOnlyList.copyOf(elements);
    }

    /** A list of the first count elements of items, kept by reference. */
    static ArrayFrozenList fromArray(int count, Object[] items) {
        return AbstractReadOnlyList.asList(count, items);
    }
}

/*
 * Wraps one non-null element; a null argument throws NullPointerException at construction.
 */
package unnamed;

import java.util.Objects;

/** A read-only list of exactly one element (Guava's SingletonImmutableList). */
public final class SingletonFrozenList extends AbstractReadOnlyList {
    public final Object element;

    public SingletonFrozenList(Object element) {
        this.element = Objects.requireNonNull(element);
    }

    @Override
    public Object get(int index) {
        // Only index 0 is valid, since the size is 1.
        Checks.checkIndex(index, 1);
        return element;
    }

    @Override
    public int size() {
        return 1;
    }
}

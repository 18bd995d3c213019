package unnamed;

/** A read-only list backed by an array (Guava's RegularImmutableList); RegularFrozenList is the implementation. */
public abstract class ArrayFrozenList extends AbstractReadOnlyList {
    /** The empty list. */
    public static final RegularFrozenList EMPTY = new RegularFrozenList(0, new Object[0]);
}

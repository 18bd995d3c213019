package unnamed;

/** A read-only list backed by an array (Guava's RegularImmutableList); k81 is the implementation. */
public abstract class ArrayFrozenList extends AbstractReadOnlyList {
    /** The empty list. */
    public static final k81 EMPTY = new k81(0, new Object[0]);
}

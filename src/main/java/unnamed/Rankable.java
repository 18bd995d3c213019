package unnamed;

/** Something that ranks against another of its kind (SortComparator kind 5). */
public interface Rankable extends Comparable {
    int compareRank(Rankable other);
}

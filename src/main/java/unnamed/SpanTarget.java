package unnamed;

/** What a TimeSpan covers; it declares no members. */
public interface SpanTarget {
}

package unnamed;

/** What a SourceBinding reads back as its source; it declares no members. */
public interface SourceData {
}

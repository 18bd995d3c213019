package unnamed;

/** What a SessionHolder holds; it declares no members. */
public interface TrackGroupConfiguration {
}

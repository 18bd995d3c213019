package unnamed;

/** Where PendingRequests come from; it declares no members. */
public interface RequestSource {
}

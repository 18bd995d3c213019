package unnamed;

/**
 * Turns a raw response object into the value the caller expects.
 */
public interface ApiCallback {
    Object convert(Object obj);
}

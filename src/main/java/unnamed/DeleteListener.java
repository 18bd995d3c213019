package unnamed;

/**
 * An event delivered to one listener of a listener set.
 */
public interface DeleteListener {
    void bindResult(Object listener);
}

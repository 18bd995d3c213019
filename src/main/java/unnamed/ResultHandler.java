package unnamed;

/**
 * Gets one result, which may be null or empty when there is nothing to hand over.
 */
public interface ResultHandler {
    void onResult(Object result);
}

package unnamed;

/**
 * Receives one value, e.g. a listener that an event is delivered to.
 */
public interface Consumer2 {
    void accept(Object value);
}

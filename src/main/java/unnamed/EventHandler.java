package unnamed;

/**
 * An event sent to each registered listener: invoked once per listener with that listener.
 */
public interface EventHandler {
    void onResult(Object listener);
}

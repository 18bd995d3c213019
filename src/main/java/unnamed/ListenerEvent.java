package unnamed;

/** One event a ListenerSet sends to each of its listeners. */
public interface ListenerEvent {
    void handleResult(Object listener);
}

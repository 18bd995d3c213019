package unnamed;

/** Delivers one event to a listener, and the end of a round of events with their flags. */
public interface ModelParser {
    void handleResponse(Object listener);

    void handleProgress(Object listener, Wrapper flags);
}

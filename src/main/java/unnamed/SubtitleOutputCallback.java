package unnamed;

/** Receives one value (a decoded cue list, an event, ...). */
public interface SubtitleOutputCallback {
    void accept(Object value);
}

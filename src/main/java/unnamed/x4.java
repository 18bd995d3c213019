package unnamed;

/**
 * A listener for playback analytics events. Implementations are reached through the listener
 * set and cast to their own type.
 */
public interface x4 {
}

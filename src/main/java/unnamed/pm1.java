package unnamed;

/**
 * The structure of the media being played, as seen by analytics events.
 */
public abstract class pm1 {
}

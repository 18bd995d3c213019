package unnamed;

/**
 * Receives the text entered in an input sheet; the same callback as InputConfirmCallback, under
 * the name the dispatch classes implement.
 */
public interface InputListener extends InputConfirmCallback {
}

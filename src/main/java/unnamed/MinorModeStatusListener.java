package unnamed;

/**
 * Hears the minor-mode (youth mode) status once it is known; null when it could not be read.
 */
public interface MinorModeStatusListener {
    void runIfPermitted(MinorModeStatus status);
}

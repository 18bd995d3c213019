package unnamed;

/**
 * Something whose current state code can be read, e.g. the network type a setter is told about
 * (CallbackTask kind 27).
 */
public interface StateSource {
    int getState();
}

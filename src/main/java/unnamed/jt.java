package unnamed;

/**
 * Receives a selected date, in milliseconds since the epoch.
 */
public interface jt {
    void f(long selection);
}

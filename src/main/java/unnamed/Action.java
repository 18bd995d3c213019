package unnamed;

/** A deferred action. */
public interface Action {
    void run();
}

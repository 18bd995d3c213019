package unnamed;

/** An event sent to one listener of a listener set. */
public interface ej0 {
    void b_3(Object listener);
}

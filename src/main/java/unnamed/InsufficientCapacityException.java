package unnamed;

/** Thrown when a buffer is too small and may not be replaced by a larger one. */
public final class InsufficientCapacityException extends IllegalStateException {
    public InsufficientCapacityException(String message) {
        super(message);
    }
}

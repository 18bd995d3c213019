package unnamed;

/**
 * Reports a state the code cannot handle.
 */
public final class Failures {

    private Failures() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}

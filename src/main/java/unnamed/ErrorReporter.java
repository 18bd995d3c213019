package unnamed;

/**
 * Reports an argument the code cannot handle by throwing IllegalArgumentException with the given
 * message.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}

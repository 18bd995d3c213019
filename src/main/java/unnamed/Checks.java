/*
 * Static guard helpers that throw an unchecked exception when a condition fails:
 * IllegalArgumentException for arguments, NullPointerException for nulls, IllegalStateException
 * for state. The variants that take a message convert it with String.valueOf only on failure, so a
 * null message becomes the text "null".
 */
package unnamed;

/** Argument and state checks that throw on failure. */
public final class Checks {

    /**
     * No instances; all members are static.
     */
    private Checks() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(Object message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /**
     * Returns its argument, so a check can wrap an assignment.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /** Throws IllegalStateException unless the expression holds. */
    public static void require(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /**
     * Throws IllegalArgumentException, unlike throwIllegalState above.
     */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Returns index, or throws IndexOutOfBoundsException unless 0 <= index < size. */
    public static int checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException();
        }
        return index;
    }
}

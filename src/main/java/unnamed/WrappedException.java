/*
 * Checked exception wrapping a cause, with constant DEFAULT_CODE set to 0.
 */
package unnamed;

public final class WrappedException extends Exception {
    public static final int DEFAULT_CODE;

    public WrappedException(Throwable th) {
        super(th);
    }

    static {
        DEFAULT_CODE = 0;
    }
}

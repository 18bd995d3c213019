package unnamed;

/** Exception that wraps a cause together with an integer code. */
public final class ApiException2 extends ParseException {

    public ApiException2(Exception cause, int errorCode) {
        // Cause and code are passed unchanged to ParseException.
        super(cause, errorCode);
    }
}

package unnamed;

/** An HTTP 401 answer; requestWithRetry refreshes the token and tries once more. */
public final class UnauthorizedException extends ApiException {
    public UnauthorizedException(int code, int subCode, String message) {
        super(code, subCode, message);
    }
}

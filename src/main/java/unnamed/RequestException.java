/*
 * Exception built from a message; the one-argument form passes null, false and 1 to BaseException.
 */
package unnamed;

public final class RequestException extends BaseException {
    public RequestException(String str) {
        super(str, null, false, 1);
    }

    public RequestException(String str, Throwable th, boolean z, int i) {
        super(str, th, z, i);
    }
}

/*
 * ApiException with status 401, a fixed message, and a relogin flag supplied by the caller.
 */
package unnamed;

public final class LoginRequiredException extends ApiException {
    public final boolean relogin;

    public LoginRequiredException(boolean flag) {
        super(401, 0, "\u767b\u5f55\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
        relogin = flag;
    }
}

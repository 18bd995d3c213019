package unnamed;

/**
 * The login has expired and the token could not be refreshed. relogin is true when the user had
 * been signed in, so the login page should be shown.
 */
public final class SessionExpiredException extends ApiException {
    public final boolean relogin;

    public SessionExpiredException(boolean relogin) {
        super(401, 0, "\u767b\u5f55\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
        this.relogin = relogin;
    }
}

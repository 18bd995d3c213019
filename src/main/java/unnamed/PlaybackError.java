package unnamed;

/**
 * An error of the video player: its kind (type; 2 is an unexpected error), the cause and the
 * error code reported to listeners (e.g. 1003 for a release that timed out).
 */
public class PlaybackError extends Exception {
    public final int type;
    public final int errorCode;

    public PlaybackError(int type, Throwable cause, int errorCode) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.type = type;
        this.errorCode = errorCode;
    }
}

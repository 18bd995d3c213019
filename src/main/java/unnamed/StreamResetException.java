package unnamed;

import java.io.IOException;

/** Thrown when the peer resets an HTTP/2 stream; errorCode is the RST_STREAM code. */
public final class StreamResetException extends IOException {
    public final int errorCode;

    public StreamResetException(int errorCode) {
        super("stream was reset: " + errorCode);
        this.errorCode = errorCode;
    }
}

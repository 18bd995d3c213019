package unnamed;

import java.io.IOException;

/** An I/O failure while reading or parsing media data. */
public class IoFailureException extends IOException {
    public IoFailureException(String message) {
        super(message);
    }

    public IoFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}

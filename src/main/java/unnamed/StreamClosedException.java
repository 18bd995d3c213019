package unnamed;

import java.io.IOException;

/** An I/O failure while reading or parsing media data. */
public class StreamClosedException extends IOException {
    public StreamClosedException(String message) {
        super(message);
    }

    public StreamClosedException(String message, Throwable cause) {
        super(message, cause);
    }
}

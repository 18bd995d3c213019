package unnamed;

import java.io.IOException;

/** An I/O failure while reading or parsing media data. */
public class StreamException extends IOException {
    public StreamException(String message) {
        super(message);
    }

    public StreamException(String message, Throwable cause) {
        super(message, cause);
    }
}

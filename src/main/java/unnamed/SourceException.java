package unnamed;

import java.io.IOException;

/** An I/O failure while reading or parsing media data. */
public class SourceException extends IOException {
    public SourceException(String message) {
        super(message);
    }

    public SourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
